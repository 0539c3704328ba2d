/*
 * Wires LoginFra's view fields to a layout. The constructor looks up each view in source by its id
 * and assigns it to the matching field on target. unbind later clears the same fields and forgets
 * the target. LoginFra obtains an instance through ButterKnife.bind in onCreateView and calls
 * unbind in onDestroyView.
 */
package com.dorrivik.lluser.ui.fragment.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lluser.R;

/**
 * Holds the fragment only between construction and unbind. A null target is what marks the
 * bindings as already cleared.
 */
public class LoginFra_ViewBinding implements Unbinder {
  private LoginFra target;

  /**
   * Each lookup is "required": a view that is missing from source makes the lookup fail. The
   * quoted field name is the description used in that failure.
   */
  public LoginFra_ViewBinding(LoginFra target, View source) {
    this.target = target;

    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tvPassword, "field 'tvPassword'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    target.imTeacher = Utils.findRequiredViewAsType(source, R.id.imTeacher, "field 'imTeacher'", ImageView.class);
    target.imStudent = Utils.findRequiredViewAsType(source, R.id.imStudent, "field 'imStudent'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.llPassword, "field 'llPassword'", LinearLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
    target.llYanzhengma = Utils.findRequiredViewAsType(source, R.id.llYanzhengma, "field 'llYanzhengma'", LinearLayout.class);
    target.llRmPassword = Utils.findRequiredViewAsType(source, R.id.llRmPassword, "field 'llRmPassword'", LinearLayout.class);
    target.tvRest = Utils.findRequiredViewAsType(source, R.id.tvRest, "field 'tvRest'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    target.imWechat = Utils.findRequiredViewAsType(source, R.id.imWechat, "field 'imWechat'", ImageView.class);
    target.imCkXieyi = Utils.findRequiredViewAsType(source, R.id.imCkXieyi, "field 'imCkXieyi'", ImageView.class);
    target.tvFuwu = Utils.findRequiredViewAsType(source, R.id.tvFuwu, "field 'tvFuwu'", TextView.class);
    target.tvYinsi = Utils.findRequiredViewAsType(source, R.id.tvYinsi, "field 'tvYinsi'", TextView.class);
    target.tvZhuce = Utils.findRequiredViewAsType(source, R.id.tvZhuce, "field 'tvZhuce'", TextView.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.llButton, "field 'llButton'", LinearLayout.class);
    // Uses findRequiredView without a type because the vitool field is a plain View, so no cast is
    // needed.
    target.vitool = Utils.findRequiredView(source, R.id.vitool, "field 'vitool'");
    target.imRemember = Utils.findRequiredViewAsType(source, R.id.imRemember, "field 'imRemember'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginFra target = this.target;
    // A second call to unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated call is detected even if clearing the
    // fields is interrupted.
    this.target = null;

    // Nulling each field drops the fragment's references to the destroyed views. The set of fields
    // matches exactly those assigned in the constructor.
    target.tvPassword = null;
    target.tvCode = null;
    target.imTeacher = null;
    target.imStudent = null;
    target.etPhone = null;
    target.etPassword = null;
    target.llPassword = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.llYanzhengma = null;
    target.llRmPassword = null;
    target.tvRest = null;
    target.tvLogin = null;
    target.imWechat = null;
    target.imCkXieyi = null;
    target.tvFuwu = null;
    target.tvYinsi = null;
    target.tvZhuce = null;
    target.llButton = null;
    target.vitool = null;
    target.imRemember = null;
  }
}
