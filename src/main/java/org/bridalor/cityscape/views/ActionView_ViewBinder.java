/*
 * Butter Knife binder for ActionView that returns a new ActionView_ViewBinding as the Unbinder for
 * the given target and source.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActionView_ViewBinder implements ViewBinder<ActionView> {
  @Override public Unbinder bind(final Finder finder, final ActionView target, Object source) {
    return new ActionView_ViewBinding<>(target, finder, source);
  }
}
