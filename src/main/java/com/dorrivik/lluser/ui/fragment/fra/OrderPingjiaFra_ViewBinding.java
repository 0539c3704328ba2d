/*
 * Fills OrderPingjiaFra's nine fields from the inflated root: a RoundedImageView, several
 * TextViews, an EditText and a MaterialRatingBar. unbind() nulls all nine. Every lookup is
 * required, so the layout must contain each id with a matching view type, or construction throws
 * IllegalStateException at the first mismatch in field order. unbind() may run once per binding.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import com.dorrivik.lluser.R;

public class OrderPingjiaFra_ViewBinding implements Unbinder {
  private OrderPingjiaFra target;

  public OrderPingjiaFra_ViewBinding(OrderPingjiaFra target, View source) {
    this.target = target;

    target.riShopIcon = Utils.findRequiredViewAsType(source, R.id.riShopIcon, "field 'riShopIcon'", RoundedImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // The rating bar comes from a separate library, and the declared field type must match the
    // layout's widget class for the cast to succeed.
    target.mrScore = Utils.findRequiredViewAsType(source, R.id.mrScore, "field 'mrScore'", MaterialRatingBar.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.tvBuManyi = Utils.findRequiredViewAsType(source, R.id.tvBuManyi, "field 'tvBuManyi'", TextView.class);
    target.tvManyi = Utils.findRequiredViewAsType(source, R.id.tvManyi, "field 'tvManyi'", TextView.class);
    target.tvPingjia = Utils.findRequiredViewAsType(source, R.id.tvPingjia, "field 'tvPingjia'", TextView.class);
    target.tvTijiao = Utils.findRequiredViewAsType(source, R.id.tvTijiao, "field 'tvTijiao'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderPingjiaFra target = this.target;
    // Clearing target before the fields means a repeated unbind() throws and the fields are nulled
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field keeps the fragment from holding the destroyed view tree after
    // onDestroyView.
    target.riShopIcon = null;
    target.tvShopName = null;
    target.tvName = null;
    target.mrScore = null;
    target.etContent = null;
    target.tvBuManyi = null;
    target.tvManyi = null;
    target.tvPingjia = null;
    target.tvTijiao = null;
  }
}
