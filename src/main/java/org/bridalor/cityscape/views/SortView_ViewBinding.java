/*
 * Binds SortView's RecyclerView and MultiStateView fields to the views with their resource IDs
 * through the Finder, keeping the target; unbind() nulls both fields and then the target, so it
 * works once per binding.
 */
package org.bridalor.cityscape.views;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.widgets.MultiStateView;

public class SortView_ViewBinding<T extends SortView> implements Unbinder {
    protected T target;

    public SortView_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mSortRecyclerView = finder.findRequiredViewAsType(source,
                R.id.sort_recycler_view, "field 'mSortRecyclerView'", RecyclerView.class);
        target.mSortMulti = finder.findRequiredViewAsType(source,
                R.id.sort_multi, "field 'mSortMulti'", MultiStateView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() throws here, since the final step clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mSortRecyclerView = null;
        target.mSortMulti = null;

        this.target = null;
    }
}
