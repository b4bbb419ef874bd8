/*
 * Maps each outer position to a header, a footer or a wrapped row: position 0 is the header when
 * one is set, the last position is the footer when one is set, and any other position p is the
 * wrapped row p minus the header count. View types pick which holder to build and whether a bind
 * or recycle is passed on to the wrapped adapter. The wrapped adapter's change notices are passed
 * on unchanged through an observer registered in the constructor.
 */
package org.bridalor.cityscape.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps another adapter and adds an optional header view before its rows and an optional footer
 * view after them. The wrapped adapter binds its rows at its own positions (shifted by the header
 * here). In a grid the header and footer take a whole line.
 */
public class SmartRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both types are at the bottom of the int range, so they only collide with a wrapped adapter
     * that returns these same values.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter adapter;

    private View headerView;
    private View footerView;

    public SmartRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Changes are passed on at the positions the wrapped adapter gives. An adapter that knows
        // a header sits above its rows shifts them itself (MessageAdapter.addAll(true, list)).
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // RecyclerView only reports single-item moves.
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public void setHeaderView(View headerView) {
        // Whether the header is new decides the notice: an insert at 0 when there was none, else a
        // change of row 0.
        boolean added = this.headerView == null;
        this.headerView = headerView;
        if (added) {
            notifyItemInserted(0);
        } else {
            notifyItemChanged(0);
        }
    }

    public void removeHeaderView() {
        if (headerView != null) {
            headerView = null;
            // Row 0 was the header, so its removal is announced at 0.
            notifyItemRemoved(0);
        }
    }

    public void setFooterView(View footerView) {
        boolean added = this.footerView == null;
        this.footerView = footerView;
        if (added) {
            // The footer is already counted here, so getItemCount() - 1 is its own position: with
            // 4 wrapped rows and no header that is 4.
            notifyItemInserted(getItemCount() - 1);
        } else {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: a header, 5 wrapped rows and a footer give 7 positions, 0 to 6.
        return getHeaderCount() + adapter.getItemCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        // Checked after the header, so with only a footer and an empty wrapped adapter position 0
        // is the footer.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // In the 7-position example, position 3 asks the wrapped adapter for the type of its row
        // 2.
        return adapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = viewType == TYPE_HEADER ? headerView : footerView;
            // Views built in code or inflated without a parent get the full width.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A bare holder is enough since these views are bound once by the caller and need no
            // binding here.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type, not the position, decides, so header and footer holders are never
        // handed to the wrapped adapter.
        if (!isHeaderOrFooter(holder.getItemViewType())) {
            adapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only the wrapped adapter's own holders are passed back for recycling.
        if (!isHeaderOrFooter(holder.getItemViewType())) {
            adapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // This replaces any span lookup set before, including one the wrapped adapter set in
            // its onAttachedToRecyclerView just above.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 3 spans, the header and footer take all 3 and each wrapped row 1.
                    return isHeaderOrFooter(getItemViewType(position)) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    private boolean isHeaderOrFooter(int viewType) {
        return viewType == TYPE_HEADER || viewType == TYPE_FOOTER;
    }
}
