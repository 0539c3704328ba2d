/*
 * Wires each view field of a SongConfimFra to its element in an inflated layout, and clears those
 * fields again later. The constructor looks up every required id in the given root view and stores
 * the view in the matching field of the target. unbind then nulls all of those fields and drops
 * the target. Each binding must be created once and unbound exactly once.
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

public class SongConfimFra_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind knows which fragment to clear; unbind sets it to null, and that null is
   * what marks this binding as used up.
   */
  private SongConfimFra target;

  public SongConfimFra_ViewBinding(SongConfimFra target, View source) {
    this.target = target;

    // If an id is absent from source, findRequiredView throws an exception whose message includes
    // the quoted field description, so the layout must contain every one of these ids. vitool
    // stays a plain View, while the later lookups also check each view against the stated widget
    // class.
    target.vitool = Utils.findRequiredView(source, R.id.vitool, "field 'vitool'");
    target.imFinish = Utils.findRequiredViewAsType(source, R.id.imFinish, "field 'imFinish'", ImageView.class);
    target.imCkXieyi = Utils.findRequiredViewAsType(source, R.id.imCkXieyi, "field 'imCkXieyi'", ImageView.class);
    target.tvFuwu = Utils.findRequiredViewAsType(source, R.id.tvFuwu, "field 'tvFuwu'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tvPay, "field 'tvPay'", TextView.class);
    target.tvQuSite = Utils.findRequiredViewAsType(source, R.id.tvQuSite, "field 'tvQuSite'", TextView.class);
    target.tvQuPhone = Utils.findRequiredViewAsType(source, R.id.tvQuPhone, "field 'tvQuPhone'", TextView.class);
    target.tvShouSite = Utils.findRequiredViewAsType(source, R.id.tvShouSite, "field 'tvShouSite'", TextView.class);
    target.tvShouPhone = Utils.findRequiredViewAsType(source, R.id.tvShouPhone, "field 'tvShouPhone'", TextView.class);
    target.etBeizhu = Utils.findRequiredViewAsType(source, R.id.etBeizhu, "field 'etBeizhu'", EditText.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvPaotui = Utils.findRequiredViewAsType(source, R.id.tvPaotui, "field 'tvPaotui'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.tvGuize = Utils.findRequiredViewAsType(source, R.id.tvGuize, "field 'tvGuize'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.llQu = Utils.findRequiredViewAsType(source, R.id.llQu, "field 'llQu'", LinearLayout.class);
    target.llSong = Utils.findRequiredViewAsType(source, R.id.llSong, "field 'llSong'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SongConfimFra target = this.target;
    // A second unbind finds target already null and throws, so every binding must be paired with a
    // single unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping the old view tree reachable after its
    // view is gone.
    target.vitool = null;
    target.imFinish = null;
    target.imCkXieyi = null;
    target.tvFuwu = null;
    target.tvPay = null;
    target.tvQuSite = null;
    target.tvQuPhone = null;
    target.tvShouSite = null;
    target.tvShouPhone = null;
    target.etBeizhu = null;
    target.tvDistance = null;
    target.tvPaotui = null;
    target.tvTime = null;
    target.llTime = null;
    target.tvGuize = null;
    target.tvMoney = null;
    target.llQu = null;
    target.llSong = null;
  }
}
