/*
 * Wires a ProductDetailFra to sixteen views of its layout, found by id under source, and unbind
 * nulls the same sixteen fields. Lookups run in the order written, so the first missing id stops
 * binding with an exception and leaves the later fields unset. One binding instance serves one
 * view lifetime: unbind drops the target and refuses a second call.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalmelin.widget.banner.Banner;
import com.dorrivik.lluser.R;

public class ProductDetailFra_ViewBinding implements Unbinder {
  private ProductDetailFra target;

  public ProductDetailFra_ViewBinding(ProductDetailFra target, View source) {
    this.target = target;

    target.imFinish = Utils.findRequiredViewAsType(source, R.id.imFinish, "field 'imFinish'", ImageView.class);
    // vitool is taken as a plain View with no type check, so any widget under that id binds.
    target.vitool = Utils.findRequiredView(source, R.id.vitool, "field 'vitool'");
    // banner is cast to the imported Banner class, so the layout must declare that class or a
    // subclass under this id.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvXiaoliang = Utils.findRequiredViewAsType(source, R.id.tvXiaoliang, "field 'tvXiaoliang'", TextView.class);
    target.tvintroduction = Utils.findRequiredViewAsType(source, R.id.tvintroduction, "field 'tvintroduction'", TextView.class);
    target.imJian = Utils.findRequiredViewAsType(source, R.id.imJian, "field 'imJian'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.imJia = Utils.findRequiredViewAsType(source, R.id.imJia, "field 'imJia'", ImageView.class);
    target.tvQisong = Utils.findRequiredViewAsType(source, R.id.tvQisong, "field 'tvQisong'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.llShopping = Utils.findRequiredViewAsType(source, R.id.llShopping, "field 'llShopping'", LinearLayout.class);
    target.tvPeisongfei = Utils.findRequiredViewAsType(source, R.id.tvPeisongfei, "field 'tvPeisongfei'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.tvQujiesuan = Utils.findRequiredViewAsType(source, R.id.tvQujiesuan, "field 'tvQujiesuan'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductDetailFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes this binder single-use, and the field nulling below then
    // lets the fragment let go of its views.
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added to one list must be
    // added to the other.
    target.imFinish = null;
    target.vitool = null;
    target.banner = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvXiaoliang = null;
    target.tvintroduction = null;
    target.imJian = null;
    target.tvCount = null;
    target.imJia = null;
    target.tvQisong = null;
    target.tvMoney = null;
    target.llShopping = null;
    target.tvPeisongfei = null;
    target.tvNumber = null;
    target.tvQujiesuan = null;
  }
}
