/*
 * Looks up views of a PaySongConfimFra by resource id in a root view, stores them in the
 * fragment's fields, and later clears those fields. The constructor fills every field at once.
 * unbind must come after it and only once, since it drops the target reference and throws on a
 * second call.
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

public class PaySongConfimFra_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null marks the bindings as cleared, which is what the guard in unbind
   * checks.
   */
  private PaySongConfimFra target;

  /**
   * source is the root view searched for each id. Each lookup throws, naming the field, if its id
   * is absent or the view has another class, so the layout must hold all nineteen ids.
   */
  public PaySongConfimFra_ViewBinding(PaySongConfimFra target, View source) {
    this.target = target;

    // vitool is stored as a plain View, so no class check is made for it.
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
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
  }

  @Override
  public void unbind() {
    PaySongConfimFra target = this.target;
    // A repeat call fails loudly rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means any later call reaches the guard above.
    this.target = null;

    // After this the fragment's view fields are null, so code using them after unbind must check
    // for null.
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
    target.tvRight = null;
  }
}
