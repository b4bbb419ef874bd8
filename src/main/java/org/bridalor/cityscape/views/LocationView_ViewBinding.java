/*
 * Fills LocationView's four view fields by looking up each id in source and checking the view's
 * type, and clears them again on unbind. The constructor does all the binding, and unbind works
 * only once.
 */
package org.bridalor.cityscape.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.amap.api.maps2d.MapView;

import org.bridalor.cityscape.R;

public class LocationView_ViewBinding<T extends LocationView> implements Unbinder {
  protected T target;

  public LocationView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // string names the field in that failure.
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.tvTitleRight = finder.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.mLocationLoading = finder.findRequiredViewAsType(source, R.id.location_loading, "field 'mLocationLoading'", ImageView.class);
    target.locationMapView = finder.findRequiredViewAsType(source, R.id.location_map_view, "field 'locationMapView'", MapView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the target's references to the layout's views.
    target.ivTitleArrow = null;
    target.tvTitleRight = null;
    target.mLocationLoading = null;
    target.locationMapView = null;

    this.target = null;
  }
}
