/*
 * Binds the shop-detail fragment's views into its fields by resource id when constructed, and
 * nulls all nineteen of those fields again on unbind. The constructor must run against an inflated
 * view tree that contains every id, since each lookup is a required one. Unbind may run only once,
 * because a second call finds the stored target already null and throws.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorrivik.lluser.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ShopDetailFra_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as already cleared.
   */
  private ShopDetailFra target;

  /**
   * source is the root whose descendants are searched, so it must be the inflated layout holding
   * all ids used here; a missing id or a view of the wrong class stops binding with an error
   * naming the field in the quoted string.
   */
  public ShopDetailFra_ViewBinding(ShopDetailFra target, View source) {
    this.target = target;

    // Bound with the untyped lookup, so vitool is assigned as a plain View with no class check.
    target.vitool = Utils.findRequiredView(source, R.id.vitool, "field 'vitool'");
    target.imFinish = Utils.findRequiredViewAsType(source, R.id.imFinish, "field 'imFinish'", ImageView.class);
    target.imRight = Utils.findRequiredViewAsType(source, R.id.imRight, "field 'imRight'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.llShopping = Utils.findRequiredViewAsType(source, R.id.llShopping, "field 'llShopping'", LinearLayout.class);
    target.tvQujiesuan = Utils.findRequiredViewAsType(source, R.id.tvQujiesuan, "field 'tvQujiesuan'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
    target.tvShopStar = Utils.findRequiredViewAsType(source, R.id.tvShopStar, "field 'tvShopStar'", TextView.class);
    target.tvShopYueshou = Utils.findRequiredViewAsType(source, R.id.tvShopYueshou, "field 'tvShopYueshou'", TextView.class);
    target.tvShopSite = Utils.findRequiredViewAsType(source, R.id.tvShopSite, "field 'tvShopSite'", TextView.class);
    target.tvGonggao = Utils.findRequiredViewAsType(source, R.id.tvGonggao, "field 'tvGonggao'", TextView.class);
    target.imPhone = Utils.findRequiredViewAsType(source, R.id.imPhone, "field 'imPhone'", ImageView.class);
    target.riIcon = Utils.findRequiredViewAsType(source, R.id.riIcon, "field 'riIcon'", RoundedImageView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvPeisongfei = Utils.findRequiredViewAsType(source, R.id.tvPeisongfei, "field 'tvPeisongfei'", TextView.class);
    target.tvQisong = Utils.findRequiredViewAsType(source, R.id.tvQisong, "field 'tvQisong'", TextView.class);
    target.imBg = Utils.findRequiredViewAsType(source, R.id.imBg, "field 'imBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShopDetailFra target = this.target;
    // Makes a second unbind fail loudly instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    target.vitool = null;
    target.imFinish = null;
    target.imRight = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.llShopping = null;
    target.tvQujiesuan = null;
    target.tvShopName = null;
    target.tvShopStar = null;
    target.tvShopYueshou = null;
    target.tvShopSite = null;
    target.tvGonggao = null;
    target.imPhone = null;
    target.riIcon = null;
    target.tvNumber = null;
    target.tvMoney = null;
    target.tvPeisongfei = null;
    target.tvQisong = null;
    target.imBg = null;
  }
}
