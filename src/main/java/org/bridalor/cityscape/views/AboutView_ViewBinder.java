/*
 * Butter Knife binder for AboutView that returns a new AboutView_ViewBinding as the Unbinder for
 * the given target and source.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutView_ViewBinder implements ViewBinder<AboutView> {
  @Override public Unbinder bind(final Finder finder, final AboutView target, Object source) {
    return new AboutView_ViewBinding<>(target, finder, source);
  }
}
