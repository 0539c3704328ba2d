/*
 * Wires a ShopMessageFra to eight views found by id under source: two LinearLayouts, two
 * RecyclerViews and four TextViews. unbind nulls the same eight fields. Bind after the layout is
 * inflated, and unbind once, when the views are released.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.recyclerview.widget.RecyclerView;
import com.dorrivik.lluser.R;

public class ShopMessageFra_ViewBinding implements Unbinder {
  private ShopMessageFra target;

  public ShopMessageFra_ViewBinding(ShopMessageFra target, View source) {
    this.target = target;

    // Each lookup also casts, so a view of another class under the same id throws here with the
    // field name in the message.
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.llPhone, "field 'llPhone'", LinearLayout.class);
    target.llSite = Utils.findRequiredViewAsType(source, R.id.llSite, "field 'llSite'", LinearLayout.class);
    target.ryImage = Utils.findRequiredViewAsType(source, R.id.ryImage, "field 'ryImage'", RecyclerView.class);
    target.ryZhengjian = Utils.findRequiredViewAsType(source, R.id.ryZhengjian, "field 'ryZhengjian'", RecyclerView.class);
    target.tvFenlei = Utils.findRequiredViewAsType(source, R.id.tvFenlei, "field 'tvFenlei'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvSite = Utils.findRequiredViewAsType(source, R.id.tvSite, "field 'tvSite'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopMessageFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target gone, a second unbind fails at the check above instead of running again.
    this.target = null;

    target.llPhone = null;
    target.llSite = null;
    target.ryImage = null;
    target.ryZhengjian = null;
    target.tvFenlei = null;
    target.tvPhone = null;
    target.tvSite = null;
    target.tvTime = null;
  }
}
