/*
 * Factory the ButterKnife runtime calls to bind a DetailView, returning a DetailView_ViewBinding
 * that also serves as its Unbinder.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailView_ViewBinder implements ViewBinder<DetailView> {
  @Override public Unbinder bind(Finder finder, DetailView target, Object source) {
    return new DetailView_ViewBinding<>(target, finder, source);
  }
}
