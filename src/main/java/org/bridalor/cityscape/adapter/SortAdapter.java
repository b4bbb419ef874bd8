/*
 * Holds categories in tab order and lets ItemTouchHelper rearrange them through onItemMove and
 * onItemDismiss, which also set a flag read by isChanged(). Rows can be added on top or removed by
 * cid without setting that flag. getCids() reads the current order out as cids, and each holder
 * greys while it is being dragged.
 */
package org.bridalor.cityscape.adapter;

import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.adapter.helper.ItemTouchHelperAdapter;
import org.bridalor.cityscape.adapter.helper.ItemTouchHelperViewHolder;
import org.bridalor.cityscape.adapter.helper.OnStartDragListener;
import org.bridalor.cityscape.bean.Category;

/**
 * The ordered categories in their tab order. A row is dragged by its handle (or a long press) to
 * a new place; isChanged() tells whether the order was changed that way.
 */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> implements ItemTouchHelperAdapter {

    private final List<Category> categories = new ArrayList<>();
    private final OnStartDragListener dragListener;
    /**
     * Stays true once any drag or dismiss has happened; nothing here resets it.
     */
    private boolean changed;

    public SortAdapter(OnStartDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void addAll(List<Category> list) {
        // Appends to the rows already held; it does not clear them first.
        categories.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A newly ordered category goes first, as in the stored order.
     */
    public void add(Category category) {
        categories.add(0, category);
        notifyItemInserted(0);
    }

    /**
     * Removes the row with the same cid.
     */
    public void reMove(Category category) {
        // Only the first row with an equal cid is removed; no match means no change.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCid().equals(category.getCid())) {
                categories.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * The cids come out in the current row order, including any drag moves.
     */
    public List<String> getCids() {
        List<String> cids = new ArrayList<>();
        for (Category category : categories) {
            cids.add(category.getCid());
        }
        return cids;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // ItemTouchHelper reports a drag step by step against the row passed over, so a swap moves
        // the row one place at a time: dragging from 0 to 2 arrives as 0 with 1, then 1 with 2.
        Collections.swap(categories, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        changed = true;
        // Returning true tells ItemTouchHelper the move was done.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Reached only by a swipe, which the callback here turns off, but it still marks the order
        // as changed.
        categories.remove(position);
        notifyItemRemoved(position);
        changed = true;
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(SortViewHolder holder, int position) {
        holder.nameText.setText(categories.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class SortViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        private final TextView nameText;

        public SortViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_sort_name);
            // Touching the handle starts the drag at once.
            itemView.findViewById(R.id.iv_sort_handle).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the first touch of the handle starts the drag; later move events are
                    // ignored here.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        dragListener.onStartDrag(SortViewHolder.this);
                    }
                    // The event is not consumed, so the touch still reaches the rest of the row.
                    return false;
                }
            });
        }

        @Override
        public void onItemSelected() {
            // Grey marks the row being dragged; onItemClear sets it back to white when it is let
            // go.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.WHITE);
        }
    }
}
