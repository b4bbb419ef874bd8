/*
 * Stores the image browser's pager, index label and two buttons in the target by id, and clears
 * them in unbind. A second unbind throws.
 */
package org.bridalor.cityscape.views;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;

public class LargeImageBrowseView_ViewBinding<T extends LargeImageBrowseView> implements Unbinder {
  protected T target;

  public LargeImageBrowseView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // fetchData sets the adapter and listener on this pager, so it has to be bound before that
    // call.
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.large_image_viewpager, "field 'mViewPager'", ViewPager.class);
    target.tvIndex = finder.findRequiredViewAsType(source, R.id.tv_large_image_index, "field 'tvIndex'", TextView.class);
    target.imgLeftArrow = finder.findRequiredViewAsType(source, R.id.img_left_arrow, "field 'imgLeftArrow'", ImageView.class);
    target.imgRightSave = finder.findRequiredViewAsType(source, R.id.img_right_save, "field 'imgRightSave'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, fetchData and updateIndex would dereference null fields.
    target.mViewPager = null;
    target.tvIndex = null;
    target.imgLeftArrow = null;
    target.imgRightSave = null;

    this.target = null;
  }
}
