/*
 * Implements ButterKnife's ViewBinder for WebPageView by creating a WebPageView_ViewBinding, which
 * performs the lookups and is returned as the Unbinder.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebPageView_ViewBinder implements ViewBinder<WebPageView> {
    @Override
    public Unbinder bind(Finder finder, WebPageView target, Object source) {
        return new WebPageView_ViewBinding<>(target, finder, source);
    }
}
