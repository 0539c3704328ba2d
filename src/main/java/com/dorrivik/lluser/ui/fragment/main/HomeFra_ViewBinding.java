/*
 * Binds HomeFra's view fields for ButterKnife: the constructor looks up each view id in the given
 * root view and stores it in the matching field, and unbind sets those fields back to null. The
 * field-name strings are used in the error raised when a required view is absent or of the wrong
 * type.
 */
package com.dorrivik.lluser.ui.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalmelin.widget.banner.Banner;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorrivik.lluser.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFra_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run; that null is how a second unbind is detected.
   */
  private HomeFra target;

  /**
   * findRequiredView throws when the id is missing from source, and findRequiredViewAsType also
   * checks the view's class, so every listed view must exist in the inflated layout with the
   * declared type. vitool is stored as a plain View, matching its field type.
   */
  public HomeFra_ViewBinding(HomeFra target, View source) {
    this.target = target;

    target.vitool = Utils.findRequiredView(source, R.id.vitool, "field 'vitool'");
    target.tvSite = Utils.findRequiredViewAsType(source, R.id.tvSite, "field 'tvSite'", TextView.class);
    target.llSite = Utils.findRequiredViewAsType(source, R.id.llSite, "field 'llSite'", LinearLayout.class);
    target.llSeach = Utils.findRequiredViewAsType(source, R.id.llSeach, "field 'llSeach'", LinearLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.viewpagerMenu = Utils.findRequiredViewAsType(source, R.id.viewpagerMenu, "field 'viewpagerMenu'", ViewPager.class);
    target.riShopIcon = Utils.findRequiredViewAsType(source, R.id.riShopIcon, "field 'riShopIcon'", RoundedImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
    target.tvShopStar = Utils.findRequiredViewAsType(source, R.id.tvShopStar, "field 'tvShopStar'", TextView.class);
    target.tvShopYueshou = Utils.findRequiredViewAsType(source, R.id.tvShopYueshou, "field 'tvShopYueshou'", TextView.class);
    target.tvQisong = Utils.findRequiredViewAsType(source, R.id.tvQisong, "field 'tvQisong'", TextView.class);
    target.tvPeisong = Utils.findRequiredViewAsType(source, R.id.tvPeisong, "field 'tvPeisong'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.llJingxuan = Utils.findRequiredViewAsType(source, R.id.llJingxuan, "field 'llJingxuan'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.tvGengduo = Utils.findRequiredViewAsType(source, R.id.tvGengduo, "field 'tvGengduo'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.imGouwuche = Utils.findRequiredViewAsType(source, R.id.imGouwuche, "field 'imGouwuche'", ImageView.class);
    target.imMessage = Utils.findRequiredViewAsType(source, R.id.imMessage, "field 'imMessage'", ImageView.class);
    target.smart = Utils.findRequiredViewAsType(source, R.id.smart, "field 'smart'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeFra target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the old view hierarchy; any use of
    // these fields after unbind sees null.
    target.vitool = null;
    target.tvSite = null;
    target.llSite = null;
    target.llSeach = null;
    target.banner = null;
    target.viewpagerMenu = null;
    target.riShopIcon = null;
    target.tvShopName = null;
    target.tvShopStar = null;
    target.tvShopYueshou = null;
    target.tvQisong = null;
    target.tvPeisong = null;
    target.tvDistance = null;
    target.llJingxuan = null;
    target.tabLayout = null;
    target.tvGengduo = null;
    target.viewPager = null;
    target.imGouwuche = null;
    target.imMessage = null;
    target.smart = null;
  }
}
