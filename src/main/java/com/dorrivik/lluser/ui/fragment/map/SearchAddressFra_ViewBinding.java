/*
 * Connects SearchAddressFra's annotated view fields to the inflated layout and disconnects them
 * again. The constructor looks up each id in the source view and assigns it, checking the class
 * where a concrete type is needed. unbind nulls every field so the fragment no longer holds its
 * views. A binding can be cleared only once; a second unbind throws.
 */
package com.dorrivik.lluser.ui.fragment.map;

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

public class SearchAddressFra_ViewBinding implements Unbinder {
  private SearchAddressFra target;

  public SearchAddressFra_ViewBinding(SearchAddressFra target, View source) {
    this.target = target;

    // vitool is kept as a plain View, so no type check is made. The other lookups fail if the id
    // is missing or the view has the wrong class, naming the field in the message.
    target.vitool = Utils.findRequiredView(source, R.id.vitool, "field 'vitool'");
    target.etKeywords = Utils.findRequiredViewAsType(source, R.id.etKeywords, "field 'etKeywords'", EditText.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", RecyclerView.class);
    target.fr = Utils.findRequiredViewAsType(source, R.id.fr, "field 'fr'", FrameLayout.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tvFinish, "field 'tvFinish'", TextView.class);
    target.smart = Utils.findRequiredViewAsType(source, R.id.smart, "field 'smart'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchAddressFra target = this.target;
    // target is cleared first to mark the binding as used, so a second call ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vitool = null;
    target.etKeywords = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.xRecyclerView = null;
    target.fr = null;
    target.tvFinish = null;
    target.smart = null;
  }
}
