/*
 * Fills ActionView's title text and title arrow image fields by id from the source, and fails on a
 * missing or mistyped view; unbind nulls both fields and the target, and a repeated unbind throws.
 */
package org.bridalor.cityscape.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;

public class ActionView_ViewBinding<T extends ActionView> implements Unbinder {
  protected T target;

  public ActionView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;

    // Clearing target is what makes a later unbind hit the already-cleared check.
    this.target = null;
  }
}
