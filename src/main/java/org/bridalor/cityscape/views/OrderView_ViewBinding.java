/*
 * Assigns the arrow, content frame and sort-back icon of an OrderView by id from the source, and
 * nulls all three again in unbind().
 */
package org.bridalor.cityscape.views;

import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;

public class OrderView_ViewBinding<T extends OrderView> implements Unbinder {
  protected T target;

  public OrderView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'mIvTitleArrow'", ImageView.class);
    target.mFlOrderContent = finder.findRequiredViewAsType(source, R.id.fl_order_content, "field 'mFlOrderContent'", FrameLayout.class);
    target.mIvSortBack = finder.findRequiredViewAsType(source, R.id.iv_sort_back, "field 'mIvSortBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind(), so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTitleArrow = null;
    target.mFlOrderContent = null;
    target.mIvSortBack = null;

    this.target = null;
  }
}
