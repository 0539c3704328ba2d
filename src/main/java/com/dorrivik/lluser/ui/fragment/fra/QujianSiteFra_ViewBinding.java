/*
 * Connects QujianSiteFra's view fields to the views in its inflated layout and later releases
 * them. The constructor looks up each id under source and writes the result straight into the
 * fragment's fields, so those fields must be reachable from this package. unbind clears the same
 * fields once. ButterKnife.bind creates this object and returns it as the Unbinder that the
 * fragment keeps for its view teardown.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.utils.MapContainer;

public class QujianSiteFra_ViewBinding implements Unbinder {
  private QujianSiteFra target;

  public QujianSiteFra_ViewBinding(QujianSiteFra target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException when the id is absent, naming the field from
    // the description string. vitool and vibottom are kept as plain View with no cast.
    target.vitool = Utils.findRequiredView(source, R.id.vitool, "field 'vitool'");
    // The AsType variant also checks the found view against the given class and throws if it
    // differs, so a layout change of widget type fails here at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imFinish = Utils.findRequiredViewAsType(source, R.id.imFinish, "field 'imFinish'", ImageView.class);
    target.tvSite = Utils.findRequiredViewAsType(source, R.id.tvSite, "field 'tvSite'", TextView.class);
    target.imCkXieyi = Utils.findRequiredViewAsType(source, R.id.imCkXieyi, "field 'imCkXieyi'", ImageView.class);
    target.rySite = Utils.findRequiredViewAsType(source, R.id.rySite, "field 'rySite'", RecyclerView.class);
    target.etDetail = Utils.findRequiredViewAsType(source, R.id.etDetail, "field 'etDetail'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.llBoacun = Utils.findRequiredViewAsType(source, R.id.llBoacun, "field 'llBoacun'", LinearLayout.class);
    target.tvQueren = Utils.findRequiredViewAsType(source, R.id.tvQueren, "field 'tvQueren'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", TextureMapView.class);
    target.mapcontainer = Utils.findRequiredViewAsType(source, R.id.mapcontainer, "field 'mapcontainer'", MapContainer.class);
    target.inCenter = Utils.findRequiredViewAsType(source, R.id.inCenter, "field 'inCenter'", ImageView.class);
    target.ivToLocation = Utils.findRequiredViewAsType(source, R.id.ivToLocation, "field 'ivToLocation'", ImageView.class);
    target.ns = Utils.findRequiredViewAsType(source, R.id.ns, "field 'ns'", ScrollView.class);
    target.vibottom = Utils.findRequiredView(source, R.id.vibottom, "field 'vibottom'");
    target.llAll = Utils.findRequiredViewAsType(source, R.id.llAll, "field 'llAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QujianSiteFra target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference first marks the binding spent before any field is touched.
    this.target = null;

    // Nulling every field lets the fragment outlive its view hierarchy without holding the old
    // views, including the map view and its container.
    target.vitool = null;
    target.tvTitle = null;
    target.imFinish = null;
    target.tvSite = null;
    target.imCkXieyi = null;
    target.rySite = null;
    target.etDetail = null;
    target.etName = null;
    target.etPhone = null;
    target.llBoacun = null;
    target.tvQueren = null;
    target.mapView = null;
    target.mapcontainer = null;
    target.inCenter = null;
    target.ivToLocation = null;
    target.ns = null;
    target.vibottom = null;
    target.llAll = null;
  }
}
