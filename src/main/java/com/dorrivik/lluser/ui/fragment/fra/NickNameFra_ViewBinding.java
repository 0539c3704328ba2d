/*
 * Binds six views of NickNameFra under the inflated root and nulls them again in unbind(). vitool
 * is looked up as a plain View, with no type check, while the others must match their declared
 * widget types or binding throws IllegalStateException.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lluser.R;

public class NickNameFra_ViewBinding implements Unbinder {
  private NickNameFra target;

  public NickNameFra_ViewBinding(NickNameFra target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.etRmark = Utils.findRequiredViewAsType(source, R.id.etRmark, "field 'etRmark'", EditText.class);
    target.tvEnter = Utils.findRequiredViewAsType(source, R.id.tvEnter, "field 'tvEnter'", TextView.class);
    target.imFinish = Utils.findRequiredViewAsType(source, R.id.imFinish, "field 'imFinish'", ImageView.class);
    // findRequiredView still throws when the id is absent. It only skips the cast that the other
    // lookups perform.
    target.vitool = Utils.findRequiredView(source, R.id.vitool, "field 'vitool'");
  }

  @Override
  public void unbind() {
    NickNameFra target = this.target;
    // target serves as the bound flag, so unbinding twice throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.etRmark = null;
    target.tvEnter = null;
    target.imFinish = null;
    target.vitool = null;
  }
}
