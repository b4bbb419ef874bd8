/*
 * Returns a FeedbackView_ViewBinding that fills the feedback screen's fields from source.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedbackView_ViewBinder implements ViewBinder<FeedbackView> {
  @Override public Unbinder bind(Finder finder, FeedbackView target, Object source) {
    return new FeedbackView_ViewBinding<>(target, finder, source);
  }
}
