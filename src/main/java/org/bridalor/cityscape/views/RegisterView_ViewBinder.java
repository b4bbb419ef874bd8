/*
 * Creates a RegisterView_ViewBinding for the target; the returned Unbinder later clears the bound
 * fields.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterView_ViewBinder implements ViewBinder<RegisterView> {
  @Override public Unbinder bind(Finder finder, RegisterView target, Object source) {
    return new RegisterView_ViewBinding<>(target, finder, source);
  }
}
