/*
 * Entry point for LoginView bindings: bind returns a LoginView_ViewBinding that fills the view
 * fields and can clear them later.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginView_ViewBinder implements ViewBinder<LoginView> {
  @Override public Unbinder bind(Finder finder, LoginView target, Object source) {
    return new LoginView_ViewBinding<>(target, finder, source);
  }
}
