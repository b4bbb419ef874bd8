/*
 * Feeds a RecyclerView from an in-memory list of Message objects and picks a large or a small row
 * layout for each item from its status. Binding fills in the title, a topic and date line, the
 * view count and the first picture, and stores the Message as the tag of the row's clickable view.
 * It also fades the image in when the position is higher than any animated before. A click reads
 * that tag back, raises the look count on screen and through DBHelper's message manager, then
 * passes the view to the optional listener. Batches are prepended with refreshMessage or single
 * items appended with addItem, and the first and last message ids can be read back.
 */
package org.bridalor.cityscape.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.database.DBHelper;
import org.bridalor.cityscape.utils.DateUtil;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.LogUtil;

public class Message1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Chooses the topic line format in both bind methods: when true the topic name is followed by
     * the date, when false only the date is shown.
     */
    private boolean push = true;
    private static final int TYPE_LARGE = 0;
    private static final int TYPE_SMALL = 1;
    private List<Message> messages = new ArrayList<>();
    private OnItemClickListener mOnItemClickLitener;

    private LinearInterpolator interpolator = new LinearInterpolator();
    /**
     * Highest position whose image has been faded in. It starts at 0, so the item at position 0 is
     * never animated, and scrolling back to lower positions does not animate again.
     */
    private double lastAnimatedPosition;

    public Message1Adapter() {
    }

    /**
     * Only affects rows bound after the call; rows already on screen keep their old text until
     * they are rebound.
     */
    public void setPush(boolean push) {
        this.push = push;
    }

    public boolean isEmpty() {
        return messages.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        // Status 5 selects the small layout and any other value the large one.
        return 5 == messages.get(position).getSt() ? TYPE_SMALL : TYPE_LARGE;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder");
        // The view type from getItemViewType decides the layout, and onBindViewHolder casts the
        // holder back using the same type, so the two must stay in step.
        return viewType == TYPE_SMALL
                ? new MySmallItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_small, parent, false))
                : new MyLargeItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_large, parent, false));
    }


    public class MyLargeItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        private final TextView titleView;
        private final TextView topicView;
        private final TextView viewCountView;
        private final LinearLayout container;

        public MyLargeItemViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item_message_container);
            imageView = (ImageView) itemView.findViewById(R.id.iv_message_item_img);
            // The image is sized to the full device width with a 16:9 height, computed in integer
            // math; for a 1080 px wide screen the height is 1080 * 9 / 16 = 607.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = DeviceUtils.getDeviceWidth(itemView.getContext());
            layoutParams.height = layoutParams.width * 9 / 16;
            imageView.setLayoutParams(layoutParams);

            titleView = (TextView) itemView.findViewById(R.id.tv_message_item_title);
            topicView = (TextView) itemView.findViewById(R.id.tv_message_item_topic_name);
            viewCountView = (TextView) itemView.findViewById(R.id.tv_message_item_view_count);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Message set by bindLargeItem, so the click always acts on the
                    // item last bound to this row.
                    Message message = (Message) v.getTag();
                    long lookNumber = message.getLook_number() + 1;
                    message.setLook_number(lookNumber);
                    viewCountView.setText(String.valueOf(lookNumber));
                    // The look count is raised in memory and on screen before it is saved, so a
                    // rebind shows the new count even without reloading from the database.
                    DBHelper.getMessageManager().update(message);
                    // The listener is optional; the count is updated whether or not one is set.
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(v);
                    }
                }
            });
        }
    }

    public class MySmallItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        private final TextView titleView;
        private final TextView topicView;
        private final TextView viewCountView;
        private final RelativeLayout root;

        public MySmallItemViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.rl_item_small_root);
            imageView = (ImageView) itemView.findViewById(R.id.iv_small);
            titleView = (TextView) itemView.findViewById(R.id.tv_small_title);
            topicView = (TextView) itemView.findViewById(R.id.tv_small_topic_name);
            viewCountView = (TextView) itemView.findViewById(R.id.tv_small_view_count);

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag comes from bindSmallItem; the steps match the large row's click
                    // handler.
                    Message message = (Message) v.getTag();
                    long lookNumber = message.getLook_number() + 1;
                    message.setLook_number(lookNumber);
                    viewCountView.setText(String.valueOf(lookNumber));
                    DBHelper.getMessageManager().update(message);
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(v);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_LARGE:
                bindLargeItem((MyLargeItemViewHolder) holder, position);
                break;

            case TYPE_SMALL:
                bindSmallItem((MySmallItemViewHolder) holder, position);
                break;
        }
    }


    private void bindLargeItem(final MyLargeItemViewHolder holder, int position) {
        // Throws IndexOutOfBoundsException if position is outside the list, so the list and notify
        // calls must stay in step.
        Message message = messages.get(position);
        holder.container.setTag(message);
        holder.titleView.setText(message.getTitle());
        // mtime is in seconds and is scaled to milliseconds.
        String dateString = DateUtil.getDateString(message.getMtime() * 1000);
        String topicName = message.getTop_name();
        // For example, with topic "News" and push true the line reads "News · " followed by the
        // date string; with push false it is the date string alone.
        if (push) {
            topicName += " · " + dateString;
        } else {
            topicName = dateString;
        }

        holder.topicView.setText(topicName);
        holder.viewCountView.setText(String.valueOf(message.getLook_number()));

        // When pics is empty or null a fixed fallback string is loaded instead, and the error
        // drawable covers a failed load.
        String imgUrl = "1";
        if (!TextUtils.isEmpty(message.getPics())) {
            // pics is a comma-separated list and only its first entry is shown; "a.jpg,b.jpg"
            // loads "a.jpg".
            imgUrl = message.getPics().split(",")[0];
        }

        Context context = holder.itemView.getContext();
        final int width = DeviceUtils.getDeviceWidth(context);
        // The decoded image is sized to the same 16:9 box as the view, skips Glide's memory cache
        // but uses the disk cache for both source and result, and dontAnimate stops Glide's own
        // fade from stacking with the alpha animation below.
        Glide.with(context)
                .load(imgUrl)
                .override(width, width * 9 / 16)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.read_placeholder)
                .error(R.drawable.read_load_error)
                .dontAnimate()
                .into(holder.imageView);

        // Sets lastAnimatedPosition to this position after starting, so each higher position fades
        // in only once while the list grows downward.
        if (position > lastAnimatedPosition) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.imageView, "alpha", 0.0F, 1.0F).setDuration(400);
            animator.setInterpolator(interpolator);
            animator.start();
            lastAnimatedPosition = position;
        }
    }

    private void bindSmallItem(final MySmallItemViewHolder holder, int position) {
        Message message = messages.get(position);
        holder.root.setTag(message);
        holder.titleView.setText(message.getTitle());
        String dateString = DateUtil.getDateString(message.getMtime() * 1000);
        String topicName = message.getTop_name();
        if (push) {
            topicName += " · " + dateString;
        } else {
            topicName = dateString;
        }

        holder.topicView.setText(topicName);
        holder.viewCountView.setText(String.valueOf(message.getLook_number()));

        // Uses the same fallback as the large row when there is no picture.
        String imgUrl = "1";
        if (!TextUtils.isEmpty(message.getPics())) {
            imgUrl = message.getPics().split(",")[0];
        }

        final int width = DeviceUtils.getDeviceWidth(holder.itemView.getContext());
        Glide.with(holder.itemView.getContext())
                .load(imgUrl)
                .override(width, width * 9 / 16)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.read_placeholder)
                .error(R.drawable.read_load_error)
                .dontAnimate()
                .into(holder.imageView);

        if (position > lastAnimatedPosition) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.imageView, "alpha", 0.0F, 1.0F).setDuration(400);
            animator.setInterpolator(interpolator);
            animator.start();
            lastAnimatedPosition = position;
        }
    }

    /**
     * Prepends the batch so the newest items sit at the top. For example, with 5 items shown and 3
     * new ones, positions 0 to 2 are inserted and the old items move to 3 to 7. addAll returns
     * false for an empty batch, so nothing is notified then.
     */
    public void refreshMessage(List<Message> messages) {
        boolean add = this.messages.addAll(0, messages);
        if (add) {
            notifyItemRangeInserted(0, messages.size());
        }
    }

    /**
     * Appends at the current size, so the new item's position equals the old item count.
     */
    public void addItem(Message message) {
        int i = messages.size();
        messages.add(i, message);
        notifyItemInserted(i);
    }


    /**
     * Returns the id at position 0, which refreshMessage keeps as the newest batch, or null when
     * the list is empty.
     */
    public String getNewestId() {
        if (messages.size() <= 0) {
            return null;
        }
        return messages.get(0).getMsgid();
    }

    /**
     * Returns the id of the bottom item, or the string "0" when the list is empty.
     */
    public String getLastItemMsgId() {
        if (messages.size() <= 0) {
            return "0";
        }
        return messages.get(messages.size() - 1).getMsgid();
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

}
