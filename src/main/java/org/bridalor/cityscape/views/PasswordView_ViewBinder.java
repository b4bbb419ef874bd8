/*
 * Binds a PasswordView by building a PasswordView_ViewBinding from the given finder and source,
 * and returns it as the Unbinder.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PasswordView_ViewBinder implements ViewBinder<PasswordView> {
  @Override public Unbinder bind(Finder finder, PasswordView target, Object source) {
    return new PasswordView_ViewBinding<>(target, finder, source);
  }
}
