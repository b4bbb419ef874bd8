/*
 * Returns a FavoriteView_ViewBinding that fills the view's fields from source.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FavoriteView_ViewBinder implements ViewBinder<FavoriteView> {
  @Override public Unbinder bind(Finder finder, FavoriteView target, Object source) {
    return new FavoriteView_ViewBinding<>(target, finder, source);
  }
}
