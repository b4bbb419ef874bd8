/*
 * Sortable list screen: a RecyclerView shown inside a MultiStateView. created() gives the list a
 * linear layout manager; fetch() then installs the caller's adapter and attaches its
 * ItemTouchHelper to the same list. The state methods set the MultiStateView to integer states:
 * loading 3, error 1, empty 2 and restore 0.
 */
package org.bridalor.cityscape.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import butterknife.BindView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.adapter.SortAdapter;
import org.bridalor.cityscape.view.ViewImpl;
import org.bridalor.cityscape.widgets.MultiStateView;

public class SortView extends ViewImpl{


    @BindView(R.id.sort_recycler_view)
    RecyclerView mSortRecyclerView;

    @BindView(R.id.sort_multi)
    MultiStateView mSortMulti;

    @Override
    public int getLayoutId() {
        return R.layout.sort_list;
    }

    @Override
    public void created() {
        // Tells RecyclerView its own size does not depend on adapter contents, so item changes
        // skip re-measuring the list.
        mSortRecyclerView.setHasFixedSize(true);
        mSortRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    /**
     * Call after created(), which sets the layout manager; both the adapter and the touch helper
     * are bound to this one list.
     */
    public void fetch(SortAdapter adapter, ItemTouchHelper itemTouchHelper) {
        mSortRecyclerView.setAdapter(adapter);
        itemTouchHelper.attachToRecyclerView(mSortRecyclerView);
    }

    public void loading() {
        mSortMulti.setViewState(3);
    }

    public void error() {
        mSortMulti.setViewState(1);
    }

    public void empty() {
        mSortMulti.setViewState(2);
    }

    /**
     * True only while state 0 is shown, the value restore() sets.
     */
    public boolean isRestore() {
        return mSortMulti.getViewState() == 0;
    }

    public void restore() {
        mSortMulti.setViewState(0);
    }
}
