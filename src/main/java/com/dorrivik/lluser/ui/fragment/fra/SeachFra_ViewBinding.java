/*
 * Fills SeachFra's four view fields, including the search box and the TagFlowLayout, from the
 * given layout, and nulls them on unbind.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lluser.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SeachFra_ViewBinding implements Unbinder {
  private SeachFra target;

  public SeachFra_ViewBinding(SeachFra target, View source) {
    this.target = target;

    // A missing id or a view of another class throws IllegalStateException here, at bind time.
    target.etSeach = Utils.findRequiredViewAsType(source, R.id.etSeach, "field 'etSeach'", EditText.class);
    target.tvQuxiao = Utils.findRequiredViewAsType(source, R.id.tvQuxiao, "field 'tvQuxiao'", TextView.class);
    target.inClear = Utils.findRequiredViewAsType(source, R.id.inClear, "field 'inClear'", ImageView.class);
    target.flowHistory = Utils.findRequiredViewAsType(source, R.id.flowHistory, "field 'flowHistory'", TagFlowLayout.class);
  }

  @Override
  public void unbind() {
    SeachFra target = this.target;
    // The target is cleared before the fields, so any second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSeach = null;
    target.tvQuxiao = null;
    target.inClear = null;
    target.flowHistory = null;
  }
}
