/*
 * Implements ButterKnife's ViewBinder for TopicView by returning a new TopicView_ViewBinding as
 * the Unbinder.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicView_ViewBinder implements ViewBinder<TopicView> {
    @Override
    public Unbinder bind(Finder finder, TopicView target, Object source) {
        return new TopicView_ViewBinding<>(target, finder, source);
    }
}
