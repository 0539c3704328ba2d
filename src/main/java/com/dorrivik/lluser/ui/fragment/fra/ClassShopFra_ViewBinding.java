/*
 * Binds ten view fields of ClassShopFra by id when constructed, among them a SlidingTabLayout, a
 * ViewPager, a RoundedImageView and several TextViews, and sets every one back to null in
 * unbind(). Each lookup is required, so the layout passed in as source must contain all ten ids,
 * each with a view of the declared type.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dorrivik.lluser.R;

public class ClassShopFra_ViewBinding implements Unbinder {
  private ClassShopFra target;

  /**
   * The fields are assigned straight into target, so they must be visible to this class from the
   * same package.
   */
  public ClassShopFra_ViewBinding(ClassShopFra target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.llJingxuan = Utils.findRequiredViewAsType(source, R.id.llJingxuan, "field 'llJingxuan'", LinearLayout.class);
    target.riShopIcon = Utils.findRequiredViewAsType(source, R.id.riShopIcon, "field 'riShopIcon'", RoundedImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
    target.tvShopStar = Utils.findRequiredViewAsType(source, R.id.tvShopStar, "field 'tvShopStar'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvShopYueshou = Utils.findRequiredViewAsType(source, R.id.tvShopYueshou, "field 'tvShopYueshou'", TextView.class);
    target.tvQisong = Utils.findRequiredViewAsType(source, R.id.tvQisong, "field 'tvQisong'", TextView.class);
    target.tvPeisong = Utils.findRequiredViewAsType(source, R.id.tvPeisong, "field 'tvPeisong'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassShopFra target = this.target;
    // A second unbind() finds target already null and throws, because the first call cleared it
    // before touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.llJingxuan = null;
    target.riShopIcon = null;
    target.tvShopName = null;
    target.tvShopStar = null;
    target.tvDistance = null;
    target.tvShopYueshou = null;
    target.tvQisong = null;
    target.tvPeisong = null;
  }
}
