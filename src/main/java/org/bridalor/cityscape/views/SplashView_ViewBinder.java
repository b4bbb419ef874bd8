/*
 * Implements ButterKnife's ViewBinder for SplashView by creating a SplashView_ViewBinding, which
 * does the view lookups and is returned as the Unbinder.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SplashView_ViewBinder implements ViewBinder<SplashView> {
    @Override
    public Unbinder bind(Finder finder, SplashView target, Object source) {
        return new SplashView_ViewBinding<>(target, finder, source);
    }
}
