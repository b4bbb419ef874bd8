/*
 * Factory the ButterKnife runtime calls to bind a DiscoverView, returning a
 * DiscoverView_ViewBinding that also serves as its Unbinder.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoverView_ViewBinder implements ViewBinder<DiscoverView> {
  @Override public Unbinder bind(Finder finder, DiscoverView target, Object source) {
    return new DiscoverView_ViewBinding<>(target, finder, source);
  }
}
