/*
 * Connects AddaddressFra's seven view fields to the views with the same ids under a source view,
 * and later sets them back to null. AddaddressFra gets it through ButterKnife.bind and calls
 * unbind() in onDestroyView.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lluser.R;

public class AddaddressFra_ViewBinding implements Unbinder {
  private AddaddressFra target;

  /**
   * Each lookup is a required one, so a layout that lacks one of these ids, or holds a view of
   * another type, makes binding fail instead of leaving a null field.
   */
  public AddaddressFra_ViewBinding(AddaddressFra target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.tvSite = Utils.findRequiredViewAsType(source, R.id.tvSite, "field 'tvSite'", TextView.class);
    target.etDetail = Utils.findRequiredViewAsType(source, R.id.etDetail, "field 'etDetail'", EditText.class);
    target.llMoren = Utils.findRequiredViewAsType(source, R.id.llMoren, "field 'llMoren'", LinearLayout.class);
    target.imMoren = Utils.findRequiredViewAsType(source, R.id.imMoren, "field 'imMoren'", ImageView.class);
    target.tvBaocun = Utils.findRequiredViewAsType(source, R.id.tvBaocun, "field 'tvBaocun'", TextView.class);
  }

  @Override
  public void unbind() {
    AddaddressFra target = this.target;
    // Clearing target first makes a second unbind() on the same binding throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etPhone = null;
    target.tvSite = null;
    target.etDetail = null;
    target.llMoren = null;
    target.imMoren = null;
    target.tvBaocun = null;
  }
}
