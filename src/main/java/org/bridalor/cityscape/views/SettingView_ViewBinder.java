/*
 * Creates a SettingView_ViewBinding for the target; the returned Unbinder later clears
 * SettingView's bound fields.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingView_ViewBinder implements ViewBinder<SettingView> {
    @Override
    public Unbinder bind(Finder finder, SettingView target, Object source) {
        return new SettingView_ViewBinding<>(target, finder, source);
    }
}
