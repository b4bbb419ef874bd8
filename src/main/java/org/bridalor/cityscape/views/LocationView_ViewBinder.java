/*
 * Entry point for LocationView bindings: bind returns a LocationView_ViewBinding that fills the
 * view fields and can clear them later.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocationView_ViewBinder implements ViewBinder<LocationView> {
  @Override public Unbinder bind(Finder finder, LocationView target, Object source) {
    return new LocationView_ViewBinding<>(target, finder, source);
  }
}
