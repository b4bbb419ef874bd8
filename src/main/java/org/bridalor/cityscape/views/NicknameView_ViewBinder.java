/*
 * Binds a NicknameView by building a NicknameView_ViewBinding from the given finder and source,
 * and returns it as the Unbinder.
 */
package org.bridalor.cityscape.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NicknameView_ViewBinder implements ViewBinder<NicknameView> {
  @Override public Unbinder bind(Finder finder, NicknameView target, Object source) {
    return new NicknameView_ViewBinding<>(target, finder, source);
  }
}
