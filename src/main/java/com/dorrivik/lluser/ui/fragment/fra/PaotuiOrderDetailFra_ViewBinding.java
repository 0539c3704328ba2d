/*
 * Looks up every child view that PaotuiOrderDetailFra needs from one inflated view and stores each
 * in the matching field of that fragment, then releases them all on request. The constructor does
 * all the lookups at once and fails fast if any id is missing, so the fragment can use its fields
 * without null checks. unbind undoes the constructor and may run only once per instance, after
 * which the fragment's view fields are all null again.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.dorrivik.lluser.R;

/**
 * Binds a single fragment instance; create a new binding each time a fresh view hierarchy is
 * inflated for it.
 */
public class PaotuiOrderDetailFra_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as the marker that the bindings
   * were already cleared.
   */
  private PaotuiOrderDetailFra target;

  /**
   * Pass the root view of the fragment's inflated layout as source, since every id below is
   * searched for under it; the lookups run in field order and the first missing view aborts the
   * constructor, leaving the fields before it set and the rest untouched.
   */
  public PaotuiOrderDetailFra_ViewBinding(PaotuiOrderDetailFra target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent under source or the found view is not an ImageView, so a layout edit that drops or
    // retypes this view fails here rather than at first use.
    target.imBg = Utils.findRequiredViewAsType(source, R.id.imBg, "field 'imBg'", ImageView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", TextureMapView.class);
    // findRequiredView keeps the result as a plain View with no cast, so any widget type with this
    // id is accepted; only its absence fails.
    target.vitool = Utils.findRequiredView(source, R.id.vitool, "field 'vitool'");
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.tvStateContent = Utils.findRequiredViewAsType(source, R.id.tvStateContent, "field 'tvStateContent'", TextView.class);
    target.viLense = Utils.findRequiredView(source, R.id.viLense, "field 'viLense'");
    target.imDianhua = Utils.findRequiredViewAsType(source, R.id.imDianhua, "field 'imDianhua'", ImageView.class);
    target.tvPingjia = Utils.findRequiredViewAsType(source, R.id.tvPingjia, "field 'tvPingjia'", TextView.class);
    target.tvRightButton = Utils.findRequiredViewAsType(source, R.id.tvRightButton, "field 'tvRightButton'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.llRight, "field 'llRight'", LinearLayout.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.llButton, "field 'llButton'", LinearLayout.class);
    target.tvPaotuiName = Utils.findRequiredViewAsType(source, R.id.tvPaotuiName, "field 'tvPaotuiName'", TextView.class);
    target.llZhidian = Utils.findRequiredViewAsType(source, R.id.llZhidian, "field 'llZhidian'", LinearLayout.class);
    target.llPaotui = Utils.findRequiredViewAsType(source, R.id.llPaotui, "field 'llPaotui'", LinearLayout.class);
    target.tvQuSite = Utils.findRequiredViewAsType(source, R.id.tvQuSite, "field 'tvQuSite'", TextView.class);
    target.tvQuPhone = Utils.findRequiredViewAsType(source, R.id.tvQuPhone, "field 'tvQuPhone'", TextView.class);
    target.llQu = Utils.findRequiredViewAsType(source, R.id.llQu, "field 'llQu'", LinearLayout.class);
    target.tvShouSite = Utils.findRequiredViewAsType(source, R.id.tvShouSite, "field 'tvShouSite'", TextView.class);
    target.tvShouPhone = Utils.findRequiredViewAsType(source, R.id.tvShouPhone, "field 'tvShouPhone'", TextView.class);
    // Only the RecyclerView itself is bound here; its adapter and layout manager are left for the
    // fragment to attach.
    target.ryImage = Utils.findRequiredViewAsType(source, R.id.ryImage, "field 'ryImage'", RecyclerView.class);
    target.tvBianhao = Utils.findRequiredViewAsType(source, R.id.tvBianhao, "field 'tvBianhao'", TextView.class);
    target.llBianhao = Utils.findRequiredViewAsType(source, R.id.llBianhao, "field 'llBianhao'", LinearLayout.class);
    target.tvXiadanTime = Utils.findRequiredViewAsType(source, R.id.tvXiadanTime, "field 'tvXiadanTime'", TextView.class);
    target.tvJiadanTime = Utils.findRequiredViewAsType(source, R.id.tvJiadanTime, "field 'tvJiadanTime'", TextView.class);
    target.llJiedanTime = Utils.findRequiredViewAsType(source, R.id.llJiedanTime, "field 'llJiedanTime'", LinearLayout.class);
    target.tvPaotuiJiedanTime = Utils.findRequiredViewAsType(source, R.id.tvPaotuiJiedanTime, "field 'tvPaotuiJiedanTime'", TextView.class);
    target.llPaotuiJiedanTime = Utils.findRequiredViewAsType(source, R.id.llPaotuiJiedanTime, "field 'llPaotuiJiedanTime'", LinearLayout.class);
    target.tvQujiantime = Utils.findRequiredViewAsType(source, R.id.tvQujiantime, "field 'tvQujiantime'", TextView.class);
    target.llQujianTime = Utils.findRequiredViewAsType(source, R.id.llQujianTime, "field 'llQujianTime'", LinearLayout.class);
    target.tvSongdatime = Utils.findRequiredViewAsType(source, R.id.tvSongdatime, "field 'tvSongdatime'", TextView.class);
    target.llSongdaTime = Utils.findRequiredViewAsType(source, R.id.llSongdaTime, "field 'llSongdaTime'", LinearLayout.class);
    target.tvDanshu = Utils.findRequiredViewAsType(source, R.id.tvDanshu, "field 'tvDanshu'", TextView.class);
    target.tvPaotuiMoney = Utils.findRequiredViewAsType(source, R.id.tvPaotuiMoney, "field 'tvPaotuiMoney'", TextView.class);
    target.tvPinzheng = Utils.findRequiredViewAsType(source, R.id.tvPinzheng, "field 'tvPinzheng'", TextView.class);
    target.viPingzheng = Utils.findRequiredView(source, R.id.viPingzheng, "field 'viPingzheng'");
    target.llDanshu = Utils.findRequiredViewAsType(source, R.id.llDanshu, "field 'llDanshu'", LinearLayout.class);
  }

  /**
   * Call once when the fragment's view is torn down, so the fragment stops holding views that
   * belong to a discarded hierarchy.
   */
  @Override
  public void unbind() {
    PaotuiOrderDetailFra target = this.target;
    // A second call fails instead of silently doing nothing, which exposes unbind being reached
    // twice on one binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even if a later step stopped early, a repeat
    // call would still be caught by the check above.
    this.target = null;

    // Each field set in the constructor is set back to null here, so a view added there needs a
    // matching line in this list.
    target.imBg = null;
    target.mapView = null;
    target.vitool = null;
    target.tvState = null;
    target.tvStateContent = null;
    target.viLense = null;
    target.imDianhua = null;
    target.tvPingjia = null;
    target.tvRightButton = null;
    target.llRight = null;
    target.llButton = null;
    target.tvPaotuiName = null;
    target.llZhidian = null;
    target.llPaotui = null;
    target.tvQuSite = null;
    target.tvQuPhone = null;
    target.llQu = null;
    target.tvShouSite = null;
    target.tvShouPhone = null;
    target.ryImage = null;
    target.tvBianhao = null;
    target.llBianhao = null;
    target.tvXiadanTime = null;
    target.tvJiadanTime = null;
    target.llJiedanTime = null;
    target.tvPaotuiJiedanTime = null;
    target.llPaotuiJiedanTime = null;
    target.tvQujiantime = null;
    target.llQujianTime = null;
    target.tvSongdatime = null;
    target.llSongdaTime = null;
    target.tvDanshu = null;
    target.tvPaotuiMoney = null;
    target.tvPinzheng = null;
    target.viPingzheng = null;
    target.llDanshu = null;
  }
}
