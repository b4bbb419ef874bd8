/*
 * Keeps a list of messages that addAll replaces wholesale, reports its size as the item count, and
 * creates every row from the large message layout. ItemViewHolder looks up the image, title, topic
 * and view count views in that layout once, when the row is created.
 */
package org.bridalor.cityscape.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.Message;

public class TopicMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Message> messages = new ArrayList<>();

    /**
     * Clears first, so each call shows only the given messages, then asks the RecyclerView to
     * rebind everything.
     */
    public void addAll(List<Message> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every position uses the same holder type, so viewType is ignored.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_large, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final TextView titleView;
        private final TextView topicView;
        private final TextView viewCountView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_message_item_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_message_item_title);
            topicView = (TextView) itemView.findViewById(R.id.tv_message_item_topic_name);
            viewCountView = (TextView) itemView.findViewById(R.id.tv_message_item_view_count);
        }
    }
}
