/*
 * Fills ChannelView's recycler view, swipe-refresh layout and multi-state root by id from the
 * source. Each lookup fails if the view is missing or not of the expected type, so the layout must
 * contain all three. unbind clears them and the target, after which ChannelView's methods that
 * touch these fields would hit null.
 */
package org.bridalor.cityscape.views;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.widgets.MultiStateView;

public class ChannelView_ViewBinding<T extends ChannelView> implements Unbinder {
  protected T target;

  public ChannelView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.orderRecycleView = finder.findRequiredViewAsType(source, R.id.order_recycle_view, "field 'orderRecycleView'", RecyclerView.class);
    target.orderSwipeRefreshWidget = finder.findRequiredViewAsType(source, R.id.order_swipe_refresh_widget, "field 'orderSwipeRefreshWidget'", SwipeRefreshLayout.class);
    target.mOrderRoot = finder.findRequiredViewAsType(source, R.id.order_root, "field 'mOrderRoot'", MultiStateView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderRecycleView = null;
    target.orderSwipeRefreshWidget = null;
    target.mOrderRoot = null;

    this.target = null;
  }
}
