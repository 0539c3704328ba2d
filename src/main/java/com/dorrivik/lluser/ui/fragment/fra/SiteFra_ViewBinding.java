/*
 * Binds eight views of SiteFra (an empty-data placeholder, a list, a frame and several text and
 * layout views) into its fields by resource id, and nulls them on unbind. Every lookup is
 * required, so the inflated source must contain each id.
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

import com.dorrivik.lluser.R;

public class SiteFra_ViewBinding implements Unbinder {
  private SiteFra target;

  /**
   * Each lookup checks the class named in it, so a view whose type changes in the layout fails
   * here with the quoted field name rather than later with a cast error.
   */
  public SiteFra_ViewBinding(SiteFra target, View source) {
    this.target = target;

    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", RecyclerView.class);
    target.fr = Utils.findRequiredViewAsType(source, R.id.fr, "field 'fr'", FrameLayout.class);
    target.tvSite = Utils.findRequiredViewAsType(source, R.id.tvSite, "field 'tvSite'", TextView.class);
    target.tvChongxin = Utils.findRequiredViewAsType(source, R.id.tvChongxin, "field 'tvChongxin'", TextView.class);
    target.llDangqian = Utils.findRequiredViewAsType(source, R.id.llDangqian, "field 'llDangqian'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SiteFra target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNoData = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.xRecyclerView = null;
    target.fr = null;
    target.tvSite = null;
    target.tvChongxin = null;
    target.llDangqian = null;
  }
}
