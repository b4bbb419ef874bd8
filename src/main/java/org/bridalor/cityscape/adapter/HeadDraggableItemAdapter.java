/*
 * Feeds a RecyclerView with a list of topics plus one trailing footer cell, and lets users reorder
 * the topics by drag while the first topic and the footer stay in place. addAll replaces the list
 * and picks the first topic as selected when none is chosen yet. Item cells compare each topic's
 * mid with the selected topic's mid to style it. Clicking another topic moves the selection,
 * refreshes both cells and posts that topic on RxBus under "click_topic". The footer cell opens
 * OrderActivity. Adapter positions 0..size-1 equal list indices, and position size is the footer.
 */
package org.bridalor.cityscape.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.Topic;
import org.bridalor.cityscape.ui.activities.OrderActivity;
import org.bridalor.cityscape.utils.DrawableUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.LogUtil;

public class HeadDraggableItemAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DraggableItemAdapter<RecyclerView.ViewHolder> {
    private static final String TAG = "HeadDraggableItemAdapter";
    /**
     * Shared by binding and the item click listener; bindItemViewHolder reads its mid, so it must
     * be set before any topic cell binds.
     */
    private Topic selectedTopic;
    /**
     * Highest position that has played the fade-in so far; it starts at 0, so position 0 never
     * fades and scrolling back to earlier cells does not replay it.
     */
    private int lastAnimatedPosition;

    /**
     * Returns the selected topic. It is null until addAll or select sets it.
     */
    public Topic getSelectedTopic() {
        return selectedTopic;
    }

    /**
     * Empty on purpose: it only gives the library's drag state flag constants a short local name.
     */
    private interface HeadDraggableConstants extends DraggableItemConstants {
    }

    private List<Topic> topics;
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private LinearInterpolator interpolator;

    public HeadDraggableItemAdapter() {
        this.topics = new ArrayList<>();
        this.interpolator = new LinearInterpolator();

        // Ids come from getItemId, so each cell stays tied to its topic's mid across the moves
        // made by dragging.
        setHasStableIds(true);
    }

    public void addAll(List<Topic> topics) {
        LogUtil.d("addAllMessage == " + topics.size());
        this.topics.clear();
        this.topics.addAll(topics);
        // Selection is only filled when empty, so an earlier choice survives a reload even if that
        // topic is absent from the new list; an empty list leaves it null.
        if (selectedTopic == null && !topics.isEmpty())
            select(topics.get(0));
        notifyDataSetChanged();
        LogUtil.d("Topic mCurrent" + getSelectedTopic());

    }


    public void clear() {
        this.topics.clear();
        notifyDataSetChanged();
    }

    public void addItem(Topic topic) {
        // Inserts right after the fixed first topic; the list must already hold at least one topic
        // or index 1 is out of bounds.
        topics.add(1, topic);
        notifyDataSetChanged();
    }

    public void removeItem(Topic topic) {
        int index = findItemPosition(topic);
        if (index != -1) {
            topics.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Matches by mid rather than by object, returning the first match or -1; the argument and its
     * mid must be non-null.
     */
    public int findItemPosition(Topic topic) {
        String mid = topic.getMid();
        for (int i = 0; i < topics.size(); i++) {
            Topic t = topics.get(i);
            if (mid.equals(t.getMid())) {
                return i;
            }
        }
        return -1;
    }

    public boolean isEmpty() {
        return topics == null || topics.size() == 0;
    }

    @Override
    public long getItemId(int position) {
        // The last position is the footer, e.g. 3 topics give a count of 4 and position 3 has no
        // id.
        if (position == getItemCount() - 1) {
            return RecyclerView.NO_ID;
        }
        // Parses the mid as a number, so every topic mid must be numeric or this throws
        // NumberFormatException.
        return Long.valueOf(topics.get(position).getMid());
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_order_footer, parent, false);
            return new MyFooterViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_order_header, parent, false);
            return new MyItemViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyItemViewHolder) {
            bindItemViewHolder((MyItemViewHolder) holder, position);
        } else if (holder instanceof MyFooterViewHolder) {
            bindFooterViewHolder((MyFooterViewHolder) holder, position);
        }
    }

    private void bindFooterViewHolder(MyFooterViewHolder holder, int position) {
        holder.mTextView.setText(R.string.add_order);
        int dragState = holder.getDragStateFlags();
        // Restyles only when the drag library flags a state change, so ordinary rebinds keep the
        // current background.
        if (((dragState & HeadDraggableConstants.STATE_FLAG_IS_UPDATED) != 0)) {
            int bgResId;
            if ((dragState & HeadDraggableConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                bgResId = R.drawable.bg_group_item_dragging_active_state;
                // need to clear drawable state here to get correct appearance of the dragging item.
                DrawableUtils.clearState(holder.mContainer.getForeground());
            } else if ((dragState & HeadDraggableConstants.STATE_FLAG_DRAGGING) != 0) {
                bgResId = R.drawable.bg_group_item_dragging_state;
            } else {
                bgResId = R.drawable.bg_group_item_normal_state;
            }
            holder.mContainer.setBackgroundResource(bgResId);
        }
    }

    public void select(Topic topic) {
        selectedTopic = topic;
    }

    private void bindItemViewHolder(MyItemViewHolder holder, int position) {
        Topic topic = topics.get(position);
        holder.topic = topic;
        holder.mTextView.setText(topic.getName());
        Context context = holder.itemView.getContext();
        // Selected topic gets 14sp coloured text, every other topic 12sp black text.
        if (topic.getMid().equals(selectedTopic.getMid())) {
            holder.mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorHistoryBlogDay));
            holder.mTextView.setTextSize(14);
        } else {
            holder.mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorTextBlack));
            holder.mTextView.setTextSize(12);
        }
        // The topic with mid "0" keeps its picture as an integer string, which Glide loads as a
        // resource id; all other topics load pic as a URL or path.
        if ("0".equals(topic.getMid())) {
            Glide.with(context).load(Integer.valueOf(topic.getPic()))
                    .placeholder(R.drawable.icon_topic_placeholder)
                    .error(R.drawable.icon_topic_load_error)
                    .centerCrop()
                    .dontAnimate()
                    .into(holder.imageView);
        } else {
            Glide.with(context).load(topic.getPic())
                    .placeholder(R.drawable.icon_topic_placeholder)
                    .error(R.drawable.icon_topic_load_error)
                    .centerCrop()
                    .dontAnimate()
                    .into(holder.imageView);
        }
        // Fades the image in over 600 ms only for positions past the highest already animated.
        if (position > lastAnimatedPosition) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.imageView, "alpha", 0, 1).setDuration(600);
            animator.setInterpolator(interpolator);
            animator.start();
            lastAnimatedPosition = position;
        }
        int dragState = holder.getDragStateFlags();
        // Same drag-state styling as the footer, applied to the topic cell's container.
        if (((dragState & HeadDraggableConstants.STATE_FLAG_IS_UPDATED) != 0)) {
            int bgResId;
            if ((dragState & HeadDraggableConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                bgResId = R.drawable.bg_group_item_dragging_active_state;
                // need to clear drawable state here to get correct appearance of the dragging item.
                DrawableUtils.clearState(holder.mContainer.getForeground());
            } else if ((dragState & HeadDraggableConstants.STATE_FLAG_DRAGGING) != 0) {
                bgResId = R.drawable.bg_group_item_dragging_state;
            } else {
                bgResId = R.drawable.bg_group_item_normal_state;
            }
            holder.mContainer.setBackgroundResource(bgResId);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer, so an empty list still shows the footer alone.
        return topics.size() + 1;
    }

    @Override
    public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
        LogUtil.d("onCheckCanStartDrag");
        // Neither the first topic nor the footer can start a drag.
        if (position == 0 || position == getItemCount() - 1) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        // Confines drops to the topics between the fixed ends, e.g. 4 topics give a count of 5 and
        // a range of 1..3.
        return new ItemDraggableRange(1, this.getItemCount() - 2);
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Clamps drops onto the fixed ends, e.g. with 4 topics a drop at 4 (the footer) becomes 3
        // and a drop at 0 becomes 1.
        if (toPosition == 0) {
            toPosition = 1;
        } else if (toPosition == this.getItemCount() - 1) {
            toPosition = this.getItemCount() - 2;
        }

        if (fromPosition == toPosition) {
            return;
        }

        // Remove-then-insert at the target index shifts the topics between the two positions by
        // one, matching what notifyItemMoved tells the view.
        Topic item = topics.remove(fromPosition);

        topics.add(toPosition, item);

        notifyItemMoved(fromPosition, toPosition);
    }


    /**
     * Static because it needs no adapter state; a tap opens OrderActivity unless
     * FastClickUtil.isFastClick() reports a repeated tap.
     */
    public static class MyFooterViewHolder extends AbstractDraggableItemViewHolder {
        public FrameLayout mContainer;
        public ImageView imageView;
        public TextView mTextView;

        public MyFooterViewHolder(View v) {
            super(v);
            mContainer = (FrameLayout) v.findViewById(R.id.item_message_order_footer_container);
            imageView = (ImageView) v.findViewById(R.id.item_message_order_footer_img);
            mTextView = (TextView) v.findViewById(R.id.item_message_order_footer_name);
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastClick()) return;
                    Context context = v.getContext();
                    context.startActivity(new Intent(context, OrderActivity.class));
                }
            });

        }
    }

    /**
     * Inner class because its click listener reads and writes the adapter's selectedTopic and
     * calls notifyItemChanged.
     */
    public class MyItemViewHolder extends AbstractDraggableItemViewHolder {
        /**
         * Set on each bind, so the listener always acts on the topic currently shown in this cell.
         */
        public Topic topic;
        public FrameLayout mContainer;
        public ImageView imageView;
        public TextView mTextView;

        public MyItemViewHolder(View v) {
            super(v);
            mContainer = (FrameLayout) v.findViewById(R.id.item_order_header_container);
            imageView = (ImageView) v.findViewById(R.id.item_order_header_img);
            mTextView = (TextView) v.findViewById(R.id.item_order_header_name);
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastClick()) return;
                    LogUtil.d("Click Topic " + selectedTopic);
                    if (!topic.equals(selectedTopic)) {
                        // Marks the new and old cells changed before updating selectedTopic; the
                        // rebind runs later, so both cells are styled against the new selection.
                        notifyItemChanged(findItemPosition(topic));
                        notifyItemChanged(findItemPosition(selectedTopic));
                        selectedTopic = topic;
                        RxBus.get().post("click_topic", topic);
                    }
                }
            });
        }
    }
}
