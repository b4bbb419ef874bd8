/*
 * Fills MessageListView's three view fields by looking up each id in source and checking the
 * view's type, and clears them on unbind. The constructor does all the binding, and unbind works
 * only once.
 */
package org.bridalor.cityscape.views;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.widgets.MultiStateView;

public class MessageListView_ViewBinding<T extends MessageListView> implements Unbinder {
  protected T target;

  public MessageListView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails for a missing id or a view of another class, naming the field
    // from the quoted text.
    target.mMessageRecyclerView = finder.findRequiredViewAsType(source, R.id.message_recycler_view, "field 'mMessageRecyclerView'", RecyclerView.class);
    target.mMsgMulti = finder.findRequiredViewAsType(source, R.id.msg_multi, "field 'mMsgMulti'", MultiStateView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RecyclerRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMessageRecyclerView = null;
    target.mMsgMulti = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
