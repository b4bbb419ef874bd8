/*
 * Looks up AboutView's title text, title arrow image and app version text by id in the source and
 * stores them in its fields; findRequiredViewAsType fails if a view is absent or of another type.
 * unbind nulls those fields and the target.
 */
package org.bridalor.cityscape.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;

public class AboutView_ViewBinding<T extends AboutView> implements Unbinder {
  protected T target;

  public AboutView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.tvAppVersion = finder.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.tvAppVersion = null;

    this.target = null;
  }
}
