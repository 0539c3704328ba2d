/*
 * Wires a QujianFra to its SlidingTabLayout and ViewPager by id under source, and unbind nulls
 * both fields. unbind works once and throws on a second call.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.dorrivik.lluser.R;

public class QujianFra_ViewBinding implements Unbinder {
  private QujianFra target;

  public QujianFra_ViewBinding(QujianFra target, View source) {
    this.target = target;

    // Both views must exist under these ids with these types, or binding throws and names the
    // field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    QujianFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
