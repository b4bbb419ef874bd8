/*
 * Binds an OrderView by building an OrderView_ViewBinding from the given finder and source, and
 * returns it as the Unbinder.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderView_ViewBinder implements ViewBinder<OrderView> {
  @Override public Unbinder bind(Finder finder, OrderView target, Object source) {
    return new OrderView_ViewBinding<>(target, finder, source);
  }
}
