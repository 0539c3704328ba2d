/*
 * Wires a BindPhoneFra to five views by id under source (etPhone, etYzm, tvGetCode, tvBind and
 * llYzm), and unbind returns those fields to null. Each binding covers one view lifetime, and a
 * second unbind throws.
 */
package com.dorrivik.lluser.ui.fragment.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lluser.R;

public class BindPhoneFra_ViewBinding implements Unbinder {
  private BindPhoneFra target;

  public BindPhoneFra_ViewBinding(BindPhoneFra target, View source) {
    this.target = target;

    // etPhone and etYzm must be EditText widgets in the layout, or this type check throws and
    // names the field.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.etYzm, "field 'etYzm'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
    target.tvBind = Utils.findRequiredViewAsType(source, R.id.tvBind, "field 'tvBind'", TextView.class);
    target.llYzm = Utils.findRequiredViewAsType(source, R.id.llYzm, "field 'llYzm'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BindPhoneFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so that a repeated unbind hits the check above.
    this.target = null;

    target.etPhone = null;
    target.etYzm = null;
    target.tvGetCode = null;
    target.tvBind = null;
    target.llYzm = null;
  }
}
