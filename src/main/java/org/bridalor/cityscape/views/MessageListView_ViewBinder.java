/*
 * Entry point for MessageListView bindings: bind returns a MessageListView_ViewBinding that fills
 * the view fields and can clear them later.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageListView_ViewBinder implements ViewBinder<MessageListView> {
  @Override public Unbinder bind(Finder finder, MessageListView target, Object source) {
    return new MessageListView_ViewBinding<>(target, finder, source);
  }
}
