/*
 * Wires a ProductOrderFra to six views looked up by id under source: xRecyclerView, fr,
 * refreshLayout, ivNoData, tvNoData and llNoData. unbind sets the same six fields back to null and
 * may run only once.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorrivik.lluser.R;

public class ProductOrderFra_ViewBinding implements Unbinder {
  private ProductOrderFra target;

  public ProductOrderFra_ViewBinding(ProductOrderFra target, View source) {
    this.target = target;

    // Each call checks both presence and type, and a wrong id or widget class throws here with the
    // field's name in the message.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", RecyclerView.class);
    target.fr = Utils.findRequiredViewAsType(source, R.id.fr, "field 'fr'", FrameLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProductOrderFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind throw at the check above instead of
    // clearing twice.
    this.target = null;

    target.xRecyclerView = null;
    target.fr = null;
    target.refreshLayout = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.llNoData = null;
  }
}
