/*
 * Returns a LargeImageBrowseView_ViewBinding that fills the image browser's fields from source.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LargeImageBrowseView_ViewBinder implements ViewBinder<LargeImageBrowseView> {
  @Override public Unbinder bind(Finder finder, LargeImageBrowseView target, Object source) {
    return new LargeImageBrowseView_ViewBinding<>(target, finder, source);
  }
}
