/*
 * Keeps favorites in a list whose order is the row order, and changes it in three ways: addAll
 * appends at the end, addMessage puts one on top, removeMessage drops one by msgid. Each change
 * sends a narrow insert or remove notice rather than a full refresh, so only the touched rows are
 * redrawn. Binding stores the Message as the row root's tag, and the click listener reads it back
 * from there, so a click always reports the message the row shows now.
 */
package org.bridalor.cityscape.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.utils.DateUtil;
import org.bridalor.cityscape.wraper.OnItemClickListener;

/**
 * The user's favorite messages in the small message layout, newest favorite first. The time line
 * reads "topic · time favorited" (mtime, in seconds).
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {

    /**
     * Index i here is row i; nothing in this class sorts the list.
     */
    private List<Message> messages = new ArrayList<>();

    private OnItemClickListener<Message> messageOnItemClickListener;

    public void setMessageOnItemClickListener(OnItemClickListener<Message> listener) {
        this.messageOnItemClickListener = listener;
    }

    public boolean isEmpty() {
        return messages.isEmpty();
    }

    public void addAll(List<Message> list) {
        // The old size is taken before appending because it is where the new rows begin: with 10
        // rows and 5 more, rows 10 to 14 are announced as inserted. An empty list announces zero
        // rows.
        int start = messages.size();
        messages.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * A new favorite goes on top.
     */
    public void addMessage(Message message) {
        messages.add(0, message);
        // Every old row moves down by one, which the insert at 0 tells the RecyclerView.
        notifyItemInserted(0);
    }

    /**
     * Removes the row with the same msgid; the event carries another instance of the message.
     */
    public void removeMessage(Message message) {
        // Only the first row with an equal msgid is removed; if none matches, nothing changes and
        // no notice is sent.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgid().equals(message.getMsgid())) {
                messages.remove(i);
                // The notice uses the same index the row had before removal.
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavoriteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_small, parent, false));
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        Message msg = messages.get(position);
        // The tag is set on every bind, so a recycled holder's click reaches the message now bound
        // to it, not an earlier one.
        holder.rootLayout.setTag(msg);
        holder.titleView.setText(msg.getTitle());
        // The L makes the seconds-to-milliseconds product a long, e.g. 1500000000 seconds becomes
        // 1500000000000 ms before it is formatted.
        holder.topicView.setText(msg.getTop_name() + " · " + DateUtil.getDateString(msg.getMtime() * 1000L));
        Long count = msg.getNumber();
        // A missing count is shown as 0.
        holder.countView.setText(String.valueOf(count == null ? 0L : count));
        // Only the first of a comma-separated image list is shown.
        String url = TextUtils.isEmpty(msg.getImages()) ? "1" : msg.getImages().split(",")[0];
        Glide.with(holder.itemView.getContext())
                .load(url)
                .placeholder(R.drawable.msg_small_loading)
                .error(R.drawable.msg_error)
                .centerCrop()
                .dontAnimate()
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        private final View rootLayout;
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView topicView;
        private final TextView countView;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_item_small_root);
            imageView = (ImageView) itemView.findViewById(R.id.iv_small);
            titleView = (TextView) itemView.findViewById(R.id.tv_small_title);
            topicView = (TextView) itemView.findViewById(R.id.tv_small_topic_name);
            countView = (TextView) itemView.findViewById(R.id.tv_small_view_count);
            // The row shares the message list's layout; its refresh strip is not used here.
            itemView.findViewById(R.id.ll_refresh).setVisibility(View.GONE);
            // One listener is made per holder; it needs no position because the message comes from
            // the tag.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (messageOnItemClickListener != null) {
                        messageOnItemClickListener.onItemClick((Message) v.getTag());
                    }
                }
            });
        }
    }
}
