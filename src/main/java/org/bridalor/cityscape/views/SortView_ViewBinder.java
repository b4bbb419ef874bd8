/*
 * Implements ButterKnife's ViewBinder for SortView by building a SortView_ViewBinding, which does
 * the lookups and is returned as the Unbinder.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SortView_ViewBinder implements ViewBinder<SortView> {
    @Override
    public Unbinder bind(Finder finder, SortView target, Object source) {
        return new SortView_ViewBinding<>(target, finder, source);
    }
}
