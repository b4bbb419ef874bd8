/*
 * Stores the favorites screen's four views in a FavoriteView by id. unbind sets them back to null
 * and releases the target, so a second unbind throws.
 */
package org.bridalor.cityscape.views;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.widgets.MultiStateView;

public class FavoriteView_ViewBinding<T extends FavoriteView> implements Unbinder {
  protected T target;

  public FavoriteView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    // The lookup is typed as MultiStateView, so a different class under favorite_multi fails here
    // rather than at a later cast.
    target.mFavoriteMulti = finder.findRequiredViewAsType(source, R.id.favorite_multi, "field 'mFavoriteMulti'", MultiStateView.class);
    target.mFavoriteRecyclerView = finder.findRequiredViewAsType(source, R.id.favorite_recycler_view, "field 'mFavoriteRecyclerView'", RecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // These are the fields that the FavoriteView methods dereference, so none of them may be
    // called after unbind.
    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.mFavoriteMulti = null;
    target.mFavoriteRecyclerView = null;

    this.target = null;
  }
}
