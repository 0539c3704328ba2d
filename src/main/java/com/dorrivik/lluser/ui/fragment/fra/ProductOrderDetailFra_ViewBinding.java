/*
 * Connects a detail fragment's fields to the views in its layout and later releases them. The
 * constructor looks up each view by resource id under the given root view and stores it in the
 * matching field of the fragment. The unbind method then sets every one of those fields back to
 * null. The two methods are meant to be used in that order and only once, since unbind refuses to
 * run a second time. Between the two calls the fragment can use its view fields without looking
 * anything up itself.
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
 * Holds the binding for one fragment instance, so each fragment view needs its own binder and its
 * own unbind call.
 */
public class ProductOrderDetailFra_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs, and unbind uses this null state to recognise a
   * second call.
   */
  private ProductOrderDetailFra target;

  /**
   * Every lookup is a required one, so a missing id or a view of the wrong class fails the whole
   * binding rather than leaving a field null; the fragment's fields are written directly, so they
   * must be visible from this package.
   */
  public ProductOrderDetailFra_ViewBinding(ProductOrderDetailFra target, View source) {
    this.target = target;

    // The quoted description is only used to build the error message when the view is missing or
    // cannot be cast to the requested class.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", TextureMapView.class);
    target.ryProduct = Utils.findRequiredViewAsType(source, R.id.ryProduct, "field 'ryProduct'", RecyclerView.class);
    target.tvPingjia = Utils.findRequiredViewAsType(source, R.id.tvPingjia, "field 'tvPingjia'", TextView.class);
    target.imBg = Utils.findRequiredViewAsType(source, R.id.imBg, "field 'imBg'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.tvStateContent = Utils.findRequiredViewAsType(source, R.id.tvStateContent, "field 'tvStateContent'", TextView.class);
    target.imDianhua = Utils.findRequiredViewAsType(source, R.id.imDianhua, "field 'imDianhua'", ImageView.class);
    target.tvRightButton = Utils.findRequiredViewAsType(source, R.id.tvRightButton, "field 'tvRightButton'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.llRight, "field 'llRight'", LinearLayout.class);
    target.tvQuSite = Utils.findRequiredViewAsType(source, R.id.tvQuSite, "field 'tvQuSite'", TextView.class);
    target.tvQuPhone = Utils.findRequiredViewAsType(source, R.id.tvQuPhone, "field 'tvQuPhone'", TextView.class);
    target.tvShouSite = Utils.findRequiredViewAsType(source, R.id.tvShouSite, "field 'tvShouSite'", TextView.class);
    target.tvShouPhone = Utils.findRequiredViewAsType(source, R.id.tvShouPhone, "field 'tvShouPhone'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvPaotuiMoney = Utils.findRequiredViewAsType(source, R.id.tvPaotuiMoney, "field 'tvPaotuiMoney'", TextView.class);
    target.tvGuize = Utils.findRequiredViewAsType(source, R.id.tvGuize, "field 'tvGuize'", TextView.class);
    target.tvBianhao = Utils.findRequiredViewAsType(source, R.id.tvBianhao, "field 'tvBianhao'", TextView.class);
    target.llBianhao = Utils.findRequiredViewAsType(source, R.id.llBianhao, "field 'llBianhao'", LinearLayout.class);
    target.tvXiadanTime = Utils.findRequiredViewAsType(source, R.id.tvXiadanTime, "field 'tvXiadanTime'", TextView.class);
    target.tvJiadanTime = Utils.findRequiredViewAsType(source, R.id.tvJiadanTime, "field 'tvJiadanTime'", TextView.class);
    target.llJiedanTime = Utils.findRequiredViewAsType(source, R.id.llJiedanTime, "field 'llJiedanTime'", LinearLayout.class);
    target.tvPaotuiJiedanTime = Utils.findRequiredViewAsType(source, R.id.tvPaotuiJiedanTime, "field 'tvPaotuiJiedanTime'", TextView.class);
    target.llPaotuiJiedanTime = Utils.findRequiredViewAsType(source, R.id.llPaotuiJiedanTime, "field 'llPaotuiJiedanTime'", LinearLayout.class);
    target.tvQujiantime = Utils.findRequiredViewAsType(source, R.id.tvQujiantime, "field 'tvQujiantime'", TextView.class);
    target.llQujianTime = Utils.findRequiredViewAsType(source, R.id.llQujianTime, "field 'llQujianTime'", LinearLayout.class);
    target.tvPaotuiName = Utils.findRequiredViewAsType(source, R.id.tvPaotuiName, "field 'tvPaotuiName'", TextView.class);
    target.llZhidian = Utils.findRequiredViewAsType(source, R.id.llZhidian, "field 'llZhidian'", LinearLayout.class);
    target.llPaotui = Utils.findRequiredViewAsType(source, R.id.llPaotui, "field 'llPaotui'", LinearLayout.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.llButton, "field 'llButton'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type in the layout is accepted for this id,
    // and the same holds for vitool below.
    target.viLense = Utils.findRequiredView(source, R.id.viLense, "field 'viLense'");
    target.tvSongdatime = Utils.findRequiredViewAsType(source, R.id.tvSongdatime, "field 'tvSongdatime'", TextView.class);
    target.llSongdaTime = Utils.findRequiredViewAsType(source, R.id.llSongdaTime, "field 'llSongdaTime'", LinearLayout.class);
    target.vitool = Utils.findRequiredView(source, R.id.vitool, "field 'vitool'");
    target.llQu = Utils.findRequiredViewAsType(source, R.id.llQu, "field 'llQu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared before the views are released, so a
    // later call finds null and throws.
    ProductOrderDetailFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the destroyed view tree, and any
    // fragment code that touches these fields after unbind will see null.
    target.mapView = null;
    target.ryProduct = null;
    target.tvPingjia = null;
    target.imBg = null;
    target.tvState = null;
    target.tvStateContent = null;
    target.imDianhua = null;
    target.tvRightButton = null;
    target.llRight = null;
    target.tvQuSite = null;
    target.tvQuPhone = null;
    target.tvShouSite = null;
    target.tvShouPhone = null;
    target.tvDistance = null;
    target.tvPaotuiMoney = null;
    target.tvGuize = null;
    target.tvBianhao = null;
    target.llBianhao = null;
    target.tvXiadanTime = null;
    target.tvJiadanTime = null;
    target.llJiedanTime = null;
    target.tvPaotuiJiedanTime = null;
    target.llPaotuiJiedanTime = null;
    target.tvQujiantime = null;
    target.llQujianTime = null;
    target.tvPaotuiName = null;
    target.llZhidian = null;
    target.llPaotui = null;
    target.llButton = null;
    target.viLense = null;
    target.tvSongdatime = null;
    target.llSongdaTime = null;
    target.vitool = null;
    target.llQu = null;
  }
}
