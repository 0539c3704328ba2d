/*
 * Binds GouwucheFra's no-data text and container, its SmartRefreshLayout and its RecyclerView to
 * views found under the inflated root, and nulls the same four fields in unbind(). The constructor
 * needs the layout already inflated, and each binding can be unbound only once.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorrivik.lluser.R;

public class GouwucheFra_ViewBinding implements Unbinder {
  private GouwucheFra target;

  public GouwucheFra_ViewBinding(GouwucheFra target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, with the quoted field description in its message,
    // when source has no view with that id or the view found has another type.
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GouwucheFra target = this.target;
    // target also works as the bound flag. It is cleared before the fields, so a second unbind()
    // throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoData = null;
    target.llNoData = null;
    target.refreshLayout = null;
    target.xRecyclerView = null;
  }
}
