/*
 * Gives PayConFimFra its view bindings: the constructor looks up each view in source by id and
 * assigns it to the matching field of target, and unbind sets those fields back to null.
 * findRequiredView throws when an id is not found in source. findRequiredViewAsType also checks
 * the view's class, and the description string names the field in that error. Construction has to
 * come before unbind, and unbind may run only once per instance.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lluser.R;

public class PayConFimFra_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private PayConFimFra target;

  public PayConFimFra_ViewBinding(PayConFimFra target, View source) {
    this.target = target;

    // vitool is the only view taken as a plain View, so unlike the other fields no class check
    // applies to it.
    target.vitool = Utils.findRequiredView(source, R.id.vitool, "field 'vitool'");
    target.imFinish = Utils.findRequiredViewAsType(source, R.id.imFinish, "field 'imFinish'", ImageView.class);
    // The layout's ryImage must be an androidx RecyclerView, or this lookup fails.
    target.ryImage = Utils.findRequiredViewAsType(source, R.id.ryImage, "field 'ryImage'", RecyclerView.class);
    target.imCkXieyi = Utils.findRequiredViewAsType(source, R.id.imCkXieyi, "field 'imCkXieyi'", ImageView.class);
    target.tvFuwu = Utils.findRequiredViewAsType(source, R.id.tvFuwu, "field 'tvFuwu'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tvPay, "field 'tvPay'", TextView.class);
    target.tvQuSite = Utils.findRequiredViewAsType(source, R.id.tvQuSite, "field 'tvQuSite'", TextView.class);
    target.tvQuPhone = Utils.findRequiredViewAsType(source, R.id.tvQuPhone, "field 'tvQuPhone'", TextView.class);
    target.llQu = Utils.findRequiredViewAsType(source, R.id.llQu, "field 'llQu'", LinearLayout.class);
    target.tvShouSite = Utils.findRequiredViewAsType(source, R.id.tvShouSite, "field 'tvShouSite'", TextView.class);
    target.tvShouPhone = Utils.findRequiredViewAsType(source, R.id.tvShouPhone, "field 'tvShouPhone'", TextView.class);
    target.llSong = Utils.findRequiredViewAsType(source, R.id.llSong, "field 'llSong'", LinearLayout.class);
    target.etBeizhu = Utils.findRequiredViewAsType(source, R.id.etBeizhu, "field 'etBeizhu'", EditText.class);
    target.imJian = Utils.findRequiredViewAsType(source, R.id.imJian, "field 'imJian'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.imJia = Utils.findRequiredViewAsType(source, R.id.imJia, "field 'imJia'", ImageView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvPaotui = Utils.findRequiredViewAsType(source, R.id.tvPaotui, "field 'tvPaotui'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local first lets the method mark the binding as released and still clear the
    // target's fields.
    PayConFimFra target = this.target;
    // A repeated unbind throws instead of doing nothing, so double release is reported.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null, so the fragment keeps no references to the released view
    // tree until it is bound again.
    target.vitool = null;
    target.imFinish = null;
    target.ryImage = null;
    target.imCkXieyi = null;
    target.tvFuwu = null;
    target.tvPay = null;
    target.tvQuSite = null;
    target.tvQuPhone = null;
    target.llQu = null;
    target.tvShouSite = null;
    target.tvShouPhone = null;
    target.llSong = null;
    target.etBeizhu = null;
    target.imJian = null;
    target.tvCount = null;
    target.imJia = null;
    target.tvDistance = null;
    target.tvPaotui = null;
    target.tvTime = null;
    target.llTime = null;
    target.tvMoney = null;
    target.tvRight = null;
  }
}
