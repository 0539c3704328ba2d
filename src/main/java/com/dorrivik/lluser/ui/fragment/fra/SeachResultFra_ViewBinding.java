/*
 * Binds SeachResultFra's seven view fields, from the search box to the refresh layout, to the
 * views in its layout, and clears them on unbind. SeachResultFra keeps it as the Unbinder from
 * ButterKnife.bind and calls unbind in onDestroyView.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lluser.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SeachResultFra_ViewBinding implements Unbinder {
  private SeachResultFra target;

  public SeachResultFra_ViewBinding(SeachResultFra target, View source) {
    this.target = target;

    // Each lookup fails with IllegalStateException at bind time when the id is absent or the
    // view's class differs.
    target.etSeach = Utils.findRequiredViewAsType(source, R.id.etSeach, "field 'etSeach'", EditText.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", RecyclerView.class);
    target.fr = Utils.findRequiredViewAsType(source, R.id.fr, "field 'fr'", FrameLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SeachResultFra target = this.target;
    // A repeated unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's hold on the destroyed view tree.
    target.etSeach = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.xRecyclerView = null;
    target.fr = null;
    target.refreshLayout = null;
  }
}
