package org.bridalor.cityscape.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.Category;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.wraper.OnMultItemClickListener;

/**
 * All categories, each with its picture, name, subscriber count and an order button. A tap on the
 * row (rl_topic) or on the button (fl_topic_order) reaches the listener with the row's position
 * in this adapter, also when it is wrapped with a header.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

    private List<Category> categories = new ArrayList<>();

    private OnMultItemClickListener<Category> itemClickListener;

    public void setItemClickListener(OnMultItemClickListener<Category> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the whole list.
     */
    public void addAll(List<Category> list) {
        categories.clear();
        categories.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Puts the updated category in the row with its cid (an order made on a topic page comes with
     * position 0) and redraws the list.
     */
    public void notifyItem(int position, Category category) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCid().equals(category.getCid())) {
                categories.set(i, category);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.position = position;
        holder.nameText.setText(category.getName());
        holder.ordersText.setText(category.getOrders() + " 人订阅");
        // 0 means not ordered; any other value is treated as ordered.
        holder.orderText.setText(category.getIsorder() == 0 ? "+ 订阅" : "已订阅");
        Glide.with(holder.itemView.getContext())
                .load(category.getHead())
                .placeholder(R.drawable.loading_c)
                .error(R.drawable.head_error)
                .centerCrop()
                .dontAnimate()
                .into(holder.headImage);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView headImage;
        private final TextView nameText;
        private final TextView ordersText;
        private final TextView orderText;
        private int position;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.iv_channel_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_channel_name);
            ordersText = (TextView) itemView.findViewById(R.id.tv_channel_orders);
            orderText = (TextView) itemView.findViewById(R.id.tv_channel_order);
            itemView.findViewById(R.id.rl_topic).setOnClickListener(this);
            itemView.findViewById(R.id.fl_topic_order).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A double tap cannot send the order request twice.
            if (!FastClickUtil.isFastClick() && itemClickListener != null) {
                itemClickListener.onItemClick(v, position, categories.get(position));
            }
        }
    }
}
