/*
 * Binds the views of a ProductConfimFra layout to the fragment's fields and releases them again.
 * The constructor looks up each view by id under the given source view and assigns it to the
 * matching field. It uses ButterKnife's required lookups, which throw if an id is missing or has
 * the wrong type. unbind() sets the same fields back to null and can run only once per binding.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lluser.R;

public class ProductConfimFra_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(); a null value marks the bindings as already cleared.
   */
  private ProductConfimFra target;

  /**
   * Every lookup is required, so the source layout must contain each of these ids with a
   * compatible view type, or construction fails before the fragment can use any field.
   */
  public ProductConfimFra_ViewBinding(ProductConfimFra target, View source) {
    this.target = target;
    target.vitool = Utils.findRequiredView(source, R.id.vitool, "field 'vitool'");
    target.imFinish = Utils.findRequiredViewAsType(source, R.id.imFinish, "field 'imFinish'", ImageView.class);

    target.ryProduct = Utils.findRequiredViewAsType(source, R.id.ryProduct, "field 'ryProduct'", RecyclerView.class);

    target.imCkXieyi = Utils.findRequiredViewAsType(source, R.id.imCkXieyi, "field 'imCkXieyi'", ImageView.class);
    target.tvFuwu = Utils.findRequiredViewAsType(source, R.id.tvFuwu, "field 'tvFuwu'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tvPay, "field 'tvPay'", TextView.class);

    target.tvQuSite = Utils.findRequiredViewAsType(source, R.id.tvQuSite, "field 'tvQuSite'", TextView.class);
    target.tvQuPhone = Utils.findRequiredViewAsType(source, R.id.tvQuPhone, "field 'tvQuPhone'", TextView.class);
    target.tvShouSite = Utils.findRequiredViewAsType(source, R.id.tvShouSite, "field 'tvShouSite'", TextView.class);
    target.tvShouPhone = Utils.findRequiredViewAsType(source, R.id.tvShouPhone, "field 'tvShouPhone'", TextView.class);
    target.llShou = Utils.findRequiredViewAsType(source, R.id.llShou, "field 'llShou'", LinearLayout.class);

    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    // etPaotui is bound with TextView as its type, so the layout's view at this id only has to be
    // a TextView or a subclass of it.
    target.etPaotui = Utils.findRequiredViewAsType(source, R.id.etPaotui, "field 'etPaotui'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.tvGuize = Utils.findRequiredViewAsType(source, R.id.tvGuize, "field 'tvGuize'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductConfimFra target = this.target;
    // A second unbind() call fails here, so each binding object can release its fragment only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer keeps the
    // fragment reachable.
    this.target = null;

    target.vitool = null;
    target.imFinish = null;

    target.ryProduct = null;

    target.imCkXieyi = null;
    target.tvFuwu = null;
    target.tvPay = null;

    target.tvQuSite = null;
    target.tvQuPhone = null;
    target.tvShouSite = null;
    target.tvShouPhone = null;
    target.llShou = null;

    target.tvDistance = null;
    target.etPaotui = null;
    target.tvTime = null;
    target.llTime = null;
    target.tvGuize = null;
    target.tvMoney = null;
  }
}
