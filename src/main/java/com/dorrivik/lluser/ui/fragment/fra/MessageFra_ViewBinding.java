/*
 * Looks up MessageFra's list, no-data container, image and text, frame and refresh layout under
 * the inflated root, and nulls those six fields on unbind(). MessageFra calls the constructor
 * indirectly through ButterKnife.bind in onCreateView and calls unbind() in onDestroyView.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorrivik.lluser.R;

public class MessageFra_ViewBinding implements Unbinder {
  private MessageFra target;

  public MessageFra_ViewBinding(MessageFra target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws IllegalStateException naming the field, so
    // the layout must contain all six ids.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.fr = Utils.findRequiredViewAsType(source, R.id.fr, "field 'fr'", FrameLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageFra target = this.target;
    // The target is nulled first, so only the first unbind() clears the fields and any later one
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;
    target.llNoData = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.fr = null;
    target.refreshLayout = null;
  }
}
