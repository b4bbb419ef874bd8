/*
 * Creates a ProfileView_ViewBinding for the target; the returned Unbinder later clears the bound
 * fields.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfileView_ViewBinder implements ViewBinder<ProfileView> {
  @Override public Unbinder bind(Finder finder, ProfileView target, Object source) {
    return new ProfileView_ViewBinding<>(target, finder, source);
  }
}
