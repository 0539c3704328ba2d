/*
 * Connects ConfimFra's view fields to the views in its layout and releases them again. The
 * constructor looks up each view by id in the given root and stores it in the matching field of
 * the fragment. unbind sets every field the constructor filled back to null. Each binding allows
 * exactly one unbind; a second call throws.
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

public class ConfimFra_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private ConfimFra target;

  public ConfimFra_ViewBinding(ConfimFra target, View source) {
    this.target = target;

    // vitool is taken as a plain View with no type check, while the other lookups also require the
    // stated class; a missing id, or a view of the wrong class, throws an IllegalStateException
    // naming the field.
    target.vitool = Utils.findRequiredView(source, R.id.vitool, "field 'vitool'");
    target.imFinish = Utils.findRequiredViewAsType(source, R.id.imFinish, "field 'imFinish'", ImageView.class);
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
  }

  @Override
  public void unbind() {
    // The fragment is copied to a local so the rest of unbind can still reach it after the field
    // is cleared.
    ConfimFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so a second unbind fails the null check above instead of going
    // through the fields again.
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree, so fragment code
    // that runs later must not use them.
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
  }
}
