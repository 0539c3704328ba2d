/*
 * Binds MyAddressFra's address list and its add button from the inflated root and nulls both on
 * unbind(). A missing id or a wrong view type throws IllegalStateException during binding. A
 * second unbind() throws because target is cleared first.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.recyclerview.widget.RecyclerView;
import com.dorrivik.lluser.R;

public class MyAddressFra_ViewBinding implements Unbinder {
  private MyAddressFra target;

  public MyAddressFra_ViewBinding(MyAddressFra target, View source) {
    this.target = target;

    target.ryAddress = Utils.findRequiredViewAsType(source, R.id.ryAddress, "field 'ryAddress'", RecyclerView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tvAdd, "field 'tvAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    MyAddressFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ryAddress = null;
    target.tvAdd = null;
  }
}
