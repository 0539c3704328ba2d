/*
 * Butter Knife view binding for LaufburscheFra. The constructor finds each bound view in the given
 * root by id and stores it in the matching field, and unbind sets those fields back to null. The
 * findRequired calls throw an IllegalStateException naming the field if an id is missing or the
 * view has the wrong type.
 */
package com.dorrivik.lluser.ui.fragment.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dorrivik.lluser.R;

public class LaufburscheFra_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private LaufburscheFra target;

  public LaufburscheFra_ViewBinding(LaufburscheFra target, View source) {
    this.target = target;

    // vitool is bound as a plain View because only its layout params are used. The others are cast
    // to their declared types.
    target.vitool = Utils.findRequiredView(source, R.id.vitool, "field 'vitool'");
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.tvSong = Utils.findRequiredViewAsType(source, R.id.tvSong, "field 'tvSong'", TextView.class);
    target.tvQu = Utils.findRequiredViewAsType(source, R.id.tvQu, "field 'tvQu'", TextView.class);
    target.llQujian = Utils.findRequiredViewAsType(source, R.id.llQujian, "field 'llQujian'", LinearLayout.class);
    target.llShoujian = Utils.findRequiredViewAsType(source, R.id.llShoujian, "field 'llShoujian'", LinearLayout.class);
    target.tvXiadan = Utils.findRequiredViewAsType(source, R.id.tvXiadan, "field 'tvXiadan'", TextView.class);
    target.tvQujian = Utils.findRequiredViewAsType(source, R.id.tvQujian, "field 'tvQujian'", TextView.class);
    target.tvSongsite = Utils.findRequiredViewAsType(source, R.id.tvSongsite, "field 'tvSongsite'", TextView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tvSongName, "field 'tvSongName'", TextView.class);
  }

  @Override
  public void unbind() {
    LaufburscheFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the null check instead of
    // clearing the fields again.
    this.target = null;

    target.vitool = null;
    target.mapView = null;
    target.tvSong = null;
    target.tvQu = null;
    target.llQujian = null;
    target.llShoujian = null;
    target.tvXiadan = null;
    target.tvQujian = null;
    target.tvSongsite = null;
    target.tvSongName = null;
  }
}
