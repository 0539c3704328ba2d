/*
 * Wires a PaotuiOrderPingjiaFra to four TextViews of its layout, found by id under source, and
 * unbind sets those fields back to null. The two calls pair up: bind once after inflation, and
 * unbind once when the view goes away.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lluser.R;

public class PaotuiOrderPingjiaFra_ViewBinding implements Unbinder {
  private PaotuiOrderPingjiaFra target;

  public PaotuiOrderPingjiaFra_ViewBinding(PaotuiOrderPingjiaFra target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvBuManyi = Utils.findRequiredViewAsType(source, R.id.tvBuManyi, "field 'tvBuManyi'", TextView.class);
    target.tvManyi = Utils.findRequiredViewAsType(source, R.id.tvManyi, "field 'tvManyi'", TextView.class);
    target.tvTijiao = Utils.findRequiredViewAsType(source, R.id.tvTijiao, "field 'tvTijiao'", TextView.class);
  }

  @Override
  public void unbind() {
    PaotuiOrderPingjiaFra target = this.target;
    // A second unbind finds target already cleared and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvBuManyi = null;
    target.tvManyi = null;
    target.tvTijiao = null;
  }
}
