/*
 * Binds AllproductFra's two RecyclerViews by id when ButterKnife.bind creates it, and sets them
 * back to null in unbind(), which throws if that has already happened.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.recyclerview.widget.RecyclerView;
import com.dorrivik.lluser.R;

public class AllproductFra_ViewBinding implements Unbinder {
  private AllproductFra target;

  public AllproductFra_ViewBinding(AllproductFra target, View source) {
    this.target = target;

    target.ryLeft = Utils.findRequiredViewAsType(source, R.id.ryLeft, "field 'ryLeft'", RecyclerView.class);
    target.ryRight = Utils.findRequiredViewAsType(source, R.id.ryRight, "field 'ryRight'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AllproductFra target = this.target;
    // target is cleared first, so a repeated unbind() is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ryLeft = null;
    target.ryRight = null;
  }
}
