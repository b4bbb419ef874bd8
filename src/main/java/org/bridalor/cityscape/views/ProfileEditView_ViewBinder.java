/*
 * Binds a ProfileEditView by building a ProfileEditView_ViewBinding from the given finder and
 * source, and returns it as the Unbinder.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfileEditView_ViewBinder implements ViewBinder<ProfileEditView> {
  @Override public Unbinder bind(Finder finder, ProfileEditView target, Object source) {
    return new ProfileEditView_ViewBinding<>(target, finder, source);
  }
}
