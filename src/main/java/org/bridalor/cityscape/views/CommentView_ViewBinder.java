/*
 * Butter Knife binder for CommentView that returns a new CommentView_ViewBinding as the Unbinder
 * for the given target and source.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentView_ViewBinder implements ViewBinder<CommentView> {
  @Override public Unbinder bind(final Finder finder, final CommentView target, Object source) {
    return new CommentView_ViewBinding<>(target, finder, source);
  }
}
