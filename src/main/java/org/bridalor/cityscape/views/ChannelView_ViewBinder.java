/*
 * Butter Knife binder for ChannelView that returns a new ChannelView_ViewBinding as the Unbinder
 * for the given target and source.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChannelView_ViewBinder implements ViewBinder<ChannelView> {
  @Override public Unbinder bind(final Finder finder, final ChannelView target, Object source) {
    return new ChannelView_ViewBinding<>(target, finder, source);
  }
}
