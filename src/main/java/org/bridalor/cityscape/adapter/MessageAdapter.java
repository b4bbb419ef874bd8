/*
 * Feeds a RecyclerView of news messages drawn in three layouts: a large image card, a small card
 * for items whose st is 5, and an inline video card for items with a video URL. getItemViewType
 * picks the layout, onCreateViewHolder inflates it, and onBindViewHolder sends each row to one of
 * three bind methods. Those methods fill in title, time, topic and count, load a 16:9 cover with
 * Glide, and fade it in. The message list, the refresh-bar position, the push and showRefresh
 * flags and the highest faded-in position are shared by all rows. Taps raise the row's view count,
 * save it through DBHelper, and pass the tap to the click listener.
 */
package org.bridalor.cityscape.adapter;

import android.animation.ObjectAnimator;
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
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonObject;

import fm.jiecao.jcvideoplayer_lib.JCBuriedPoint;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.bean.VProgress;
import org.bridalor.cityscape.database.DBHelper;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.utils.DateUtil;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.wraper.OnMultItemClickListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adapter over one mutable Message list; the paging and refresh methods below change that list in
 * place and then send the matching notify call.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_LARGE = 0;
    private static final int TYPE_SMALL = 1;
    private static final int TYPE_VIDEO = 2;

    private final RequestManager glide;

    private List<Message> messages;

    private OnMultItemClickListener<VProgress> onItemClickListener;
    private OnClickRefreshListner                   refreshListener;

    private LinearInterpolator  interpolator;
    /**
     * Index of the last item added by the latest refreshMessage call; the refresh bar shows on
     * that row only while showRefresh is true, and -1 matches no row.
     */
    private int                 refreshPosition   = -1;
    /**
     * When true, each row's time line starts with the topic name and " · ".
     */
    private boolean             push              = true;
    /**
     * Highest position whose image has faded in so far; rows at or above it are drawn without the
     * fade when scrolled back to.
     */
    private double              lastAnimatedPosition;
    private boolean             showRefresh       = false;//显示多少条刷新的条目

    public MessageAdapter(RequestManager glide) {
        this.glide = glide;
        messages = new ArrayList<>();
        interpolator = new LinearInterpolator();
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public boolean isEmpty() {
        return messages.isEmpty();
    }

    public void setShowRefresh(boolean show) {
         showRefresh = show;
    }

    /**
     * Keeps the caller's list as the data; getItemCount reports 0 if it is null.
     */
    public void setList(List<Message> list) {
        this.messages = list;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // 子View从窗口分离时释放其中的视频播放器
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // do nothing
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Looks up the holder through its adapter position, so a detached video row stops
                // and frees its player instead of going on playing off screen.
                int pos = recyclerView.getChildAdapterPosition(view);
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pos);

                if (viewHolder instanceof VideoViewHoder) {
                    ((VideoViewHoder) viewHolder).mVideoPlayerStandard.release();
                }
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof LargeItemViewHolder) {
            Glide.clear(((LargeItemViewHolder) holder).imageView);
        }
        if (holder instanceof SmallItemViewHolder) {
            Glide.clear(((SmallItemViewHolder) holder).imageView);
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // st 5 is checked first, so a small item that also has a video still uses the small
        // layout.
        if (5 == messages.get(position).getSt()) {
            return TYPE_SMALL;
        }
        if (!TextUtils.isEmpty(messages.get(position).getVideo())) {
            return TYPE_VIDEO;
        }

        return TYPE_LARGE;
    }

    @Override
    public int getItemCount() {
        if (messages == null) return 0;
        return messages.size();
    }

    public List<Message> getList() {
        return messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder");
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_VIDEO) {
            holder = new VideoViewHoder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video, parent, false));
        } else if (viewType == TYPE_SMALL) {
            holder = new SmallItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_small, parent, false));
        } else {
            holder =  new LargeItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_large, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Uses the same type test as onCreateViewHolder, so each cast below matches the holder
        // that was inflated for that type.
        switch (getItemViewType(position)) {
            case TYPE_LARGE:
                bindLargeItem((LargeItemViewHolder)holder, position);
                break;

            case TYPE_SMALL:
                bindSmallItem((SmallItemViewHolder)holder, position);
                break;

            case TYPE_VIDEO:
                bindVideoItem((VideoViewHoder)holder, position);
                break;

            default:
                break;
        }
    }

    private void bindLargeItem(LargeItemViewHolder holder, int position) {
        Message msg = messages.get(position);

        // The bar shows only on the row that refreshMessage marked, and only while refresh mode is
        // on.
        if (showRefresh && refreshPosition == position && getItemCount() > refreshPosition) {
            holder.refreshView.setVisibility(View.VISIBLE);
        } else {
            holder.refreshView.setVisibility(View.GONE);
        }
        holder.titleView.setText(msg.getTitle());

        String time;
        // atime is in seconds; when it is missing, the current time in seconds is used, so the row
        // shows the present time.
        long pushtime = msg.getAtime() == null ? new Date().getTime() / 1000L : msg.getAtime();

        // In refresh mode the time comes from atime, otherwise from sendtime; both are seconds and
        // are multiplied by 1000 for the date formatter.
        if (showRefresh) {
            time = DateUtil.getDateString(pushtime * 1000L);
        } else {
            time = DateUtil.getDateString(msg.getSendtime() * 1000L);
        }

        String name = msg.getTop_name() ;

        if (push) {
            time = name + " · " + time;
        }

        holder.topicView.setText(time);

        Long count = msg.getNumber();
        if (count == null) count = 0L;
        holder.countView.setText(String.valueOf(count));

        String url;
        // images holds comma-separated URLs; only the first one is shown, e.g. "a.jpg,b.jpg" loads
        // a.jpg.
        if (!TextUtils.isEmpty(msg.getImages())) {
            String[] imgs = msg.getImages().split(",");
            url = imgs[0];
        } else {
            url = "1";//不让它加载图片
        }

        int picWidth = DeviceUtils.getDeviceWidth(holder.itemView.getContext());
        // Integer 16:9 height from the screen width, e.g. a 1080 px wide screen gives 1080 * 9 /
        // 16 = 607.
        int picHeight = picWidth * 9 / 16;

        // The memory cache is skipped and only the resized result is kept on disk.
        glide.load(url).override(picWidth, picHeight).centerCrop().skipMemoryCache(true).
                diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.msg_loading).error(R.drawable.msg_error).dontAnimate().into(holder.imageView);

        // Fades in only rows past the furthest one already animated, so the effect plays once as
        // the list scrolls down.
        if (position > lastAnimatedPosition) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(holder.imageView, "alpha", 0f, 1f).setDuration(400);
            alpha.setInterpolator(interpolator);
            alpha.start();

            lastAnimatedPosition = position;
        }

        // The card's click handler reads the Message back from this tag.
        holder.container.setTag(msg);
    }

    private void bindSmallItem(SmallItemViewHolder holder, int position) {
        Message msg = messages.get(position);

        if (showRefresh && refreshPosition == position && getItemCount() > refreshPosition) {
            holder.refreshView.setVisibility(View.VISIBLE);
        } else {
            holder.refreshView.setVisibility(View.GONE);
        }

        holder.titleView.setText(msg.getTitle());
        String time;
        long pushtime = msg.getAtime() == null ? new Date().getTime() / 1000L : msg.getAtime();

        if (showRefresh) {
            time = DateUtil.getDateString(pushtime * 1000L);
        } else {
            time = DateUtil.getDateString(msg.getSendtime() * 1000L);
        }
        String name = msg.getTop_name() ;

        if (push) {
            time = name + " · " + time;
        }

        holder.topicView.setText(time);
        Long count = msg.getNumber();
        if (count == null) count = 0L;
        holder.countView.setText(String.valueOf(count));
        String url;
        if (!TextUtils.isEmpty(msg.getImages())) {
            String[] imgs = msg.getImages().split(",");
            url = imgs[0];
        } else {
            url = "1";//占个坑，不让它加载图片
        }

        int picWidth = DeviceUtils.getDeviceWidth(holder.itemView.getContext());
        int picHeight = picWidth * 9 / 16;

        glide.load(url).override(picWidth, picHeight).centerCrop().placeholder(R.drawable.msg_small_loading)
                .error(R.drawable.msg_error).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true)
                .dontAnimate().into(holder.imageView);
        if (position > lastAnimatedPosition) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(holder.imageView, "alpha", 0f, 1f).setDuration(400);
            alpha.setInterpolator(interpolator);
            alpha.start();

            lastAnimatedPosition = position;
        }

        // The click handler in SmallItemViewHolder reads the Message from this tag.
        holder.rootLayout.setTag(msg);
    }

    private void bindVideoItem(VideoViewHoder holder, int position) {
        Message msg = messages.get(position);

        String videoUrl =msg.getVideo();

        if (showRefresh && refreshPosition == position && getItemCount() > refreshPosition) {
            holder.refreshView.setVisibility(View.VISIBLE);
        } else {
            holder.refreshView.setVisibility(View.GONE);
        }

        holder.titleView.setText(msg.getTitle());
        String time;

        long pushtime = msg.getAtime() == null ? new Date().getTime() / 1000L : msg.getAtime();

        if (showRefresh) {
            time = DateUtil.getDateString(pushtime * 1000L);
        } else {
            time = DateUtil.getDateString(msg.getSendtime() * 1000L);
        }

        String name = msg.getTop_name() ;

        if (push) {
            time = name + " · " + time;
        }

        holder.topicView.setText(time);

        Long count = msg.getNumber();

        if (count == null) count = 0L;
        holder.countView.setText(String.valueOf(count));
        LogUtil.d("video" + position +" url = " + videoUrl);
        // Points the list-mode player at this row's video, using the title as its caption.
        holder.mVideoPlayerStandard.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST, msg.getTitle());
        String url ;

        if (!TextUtils.isEmpty(msg.getImages())) {
            String[] imgs = msg.getImages().split(",");
            url = imgs[0];
        } else {
            url = "1";//占个坑，不让它加载图片
        }

        int picWidth = DeviceUtils.getDeviceWidth(holder.itemView.getContext());
        int picHeight = picWidth * 9 / 16;
        // The cover goes into the player's thumbnail view, which shows until playback starts.
        glide.load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.msg_loading).error(R.drawable.msg_error).override(picWidth, picHeight).centerCrop()
                .dontAnimate().into(holder.mVideoPlayerStandard.thumbImageView);
        if (position > lastAnimatedPosition) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(holder.mVideoPlayerStandard.thumbImageView, "alpha", 0f, 1f).setDuration(400);
            alpha.setInterpolator(interpolator);
            alpha.start();

            lastAnimatedPosition = position;
        }
        // Kept on the holder for the bottom-bar click and the play-icon event, both of which count
        // a read for it.
        holder.message = msg;
    }

    /**
     *  刷新列表
     */
    public void refreshMessage(List<Message> messages) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        // New items are put at the top in their given order.
        this.messages.addAll(0, messages);
        // Size is checked after the insert, so the bar is marked only when older items were
        // already there; e.g. 3 new on 10 old gives 13 > 3 and refreshPosition 2, the last new
        // row, while 3 new on an empty list leaves it as it was.
        if (getItemCount() > messages.size()) {
            refreshPosition = messages.size() - 1;
        }
        // A full refresh is used because every old row has moved down.
        notifyDataSetChanged();
    }

    public void addAll(List<Message> messages) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        int oldCount = getItemCount();
        this.messages.addAll(messages);

        // Only the newly appended range is announced, starting at the old end of the list.
        notifyItemRangeInserted(oldCount, messages.size());
    }

    /**
     *   hasHead 为 true 时列表前有一个头部条目
     */
    public void addAll(boolean hasHead , List<Message> messages) {
        int oldCount = getItemCount();
        this.messages.addAll(messages);
        if(hasHead){
            // Shifts the announced range down by one to allow for a header row ahead of the
            // messages in the list.
            notifyItemRangeInserted(oldCount+1, messages.size());
        }else {
            notifyItemRangeInserted(oldCount, messages.size());
        }
    }

    /**
     * Message id of the top item, or "0" when the list is empty.
     */
    public String getNewestId() {

        if (messages.size() > 0) {
            return messages.get(0).getMsgid();
        } else {
            return "0";
        }
    }


    /**
     * Message id of the bottom item, or "0" when the list is empty.
     */
    public String getLastItemMsgId() {
        if (messages.size() > 0) {
            return messages.get(messages.size() - 1).getMsgid();
        }
        return "0";
    }


    public void setOnMultItemClickListener(OnMultItemClickListener<VProgress> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setRefreshListner(OnClickRefreshListner listner) {
        this.refreshListener = listner;
    }

    /**
     * Copies view counts onto local messages with the same msgid; a msgid that appears twice
     * locally is updated at each place.
     */
    public void updateViewCount(List<Message> messages) {
        int firstPosition = -1;
        for (int i = 0; i < messages.size(); i++) {
            Message newMsg = messages.get(i);
            for (int j = 0; j < this.messages.size(); j++) {
                Message msg = this.messages.get(j);
                if (msg.getMsgid().equals(newMsg.getMsgid())) {
                    msg.setNumber(newMsg.getNumber());
                    // Only the first incoming message sets the start of the changed range; e.g. if
                    // it matches local index 4 and 5 messages came in, rows 4 to 8 are redrawn.
                    if (i == 0) {
                        firstPosition = j;
                    }
                }
            }
        }
        // If the first incoming message had no local match, every row is redrawn.
        if (firstPosition == -1) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(firstPosition, messages.size());
        }
    }

    public interface OnClickRefreshListner {
        void onClickRefresh();
    }
    /**
     * Large card; its image is sized 16:9 to the screen width when the holder is built, before any
     * image loads.
     */
    public  class LargeItemViewHolder extends ViewHolder {
        public ImageView imageView;
        private final TextView titleView;
        private final TextView topicView;
        private final TextView countView;
        private final LinearLayout container;

        public LargeItemViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout)itemView.findViewById(R.id.ll_item_message_container);
            imageView = (ImageView) itemView.findViewById(R.id.iv_message_item_img);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            int w = DeviceUtils.getDeviceWidth(itemView.getContext());
            params.width = w;
            params.height = w * 9 / 16;
            imageView.setLayoutParams(params);
            titleView = (TextView) itemView.findViewById(R.id.tv_message_item_title);
            topicView = (TextView) itemView.findViewById(R.id.tv_message_item_topic_name);
            countView = (TextView) itemView.findViewById(R.id.tv_message_item_view_count);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat taps are ignored so one tap counts only once.
                    if ( !FastClickUtil.isFastClick()) {
                        Message msg = (Message)v.getTag();

                        // A missing count is treated as 0 before adding one, so the first tap
                        // shows 1.
                        long count = msg.getNumber() == null ? 0L : msg.getNumber();
                        ++count;
                        msg.setNumber(count);
                        countView.setText(String.valueOf(count));

                        // Saves the new count locally so it is kept when the list is loaded again.
                        DBHelper.getMessageManager().update(msg);

                        if (onItemClickListener != null) {
                            // Position -1 and no progress are passed; the listener gets the
                            // message from the tag on v.
                            onItemClickListener.onItemClick(v, -1, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Base holder for all three layouts: each layout must contain ll_refresh, since its click
     * listener is set here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected final View refreshView;

        public ViewHolder(View itemView) {
            super(itemView);
            refreshView = itemView.findViewById(R.id.ll_refresh);
            refreshView.setOnClickListener(this);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so it does nothing and no later
                    // long-click handling runs.
                    return true;
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Drops taps that come too fast after the last one.
            if ( FastClickUtil.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.ll_refresh:
                {
                    if (refreshListener != null) {
                        refreshListener.onClickRefresh();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
    /**
     * Small card, used for items whose st is 5.
     */
    public  class SmallItemViewHolder extends ViewHolder {
        private final RelativeLayout rootLayout;
        public ImageView imageView;
        private final TextView titleView;
        private final TextView topicView;
        private final TextView countView;

        public SmallItemViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_small_root);
            imageView = (ImageView) itemView.findViewById(R.id.iv_small);
            titleView = (TextView) itemView.findViewById(R.id.tv_small_title);
            topicView = (TextView) itemView.findViewById(R.id.tv_small_topic_name);
            countView = (TextView) itemView.findViewById(R.id.tv_small_view_count);

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( !FastClickUtil.isFastClick()) {
                        Message msg = (Message)v.getTag();

                        long count = msg.getNumber() == null ? 0L : msg.getNumber();
                        ++count;
                        msg.setNumber(count);
                        countView.setText(String.valueOf(count));

                        DBHelper.getMessageManager().update(msg);

                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, -1, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Video card: the player fills the screen width at 16:9, and the bottom bar opens the item.
     */
    public class VideoViewHoder extends ViewHolder {
        public final JCVideoPlayerStandard mVideoPlayerStandard;
        private final TextView titleView;
        private final TextView topicView;
        private final TextView countView;
        private final View bottomLayout;

        private Message message;

        public VideoViewHoder(View itemView) {
            super(itemView);
            bottomLayout = itemView.findViewById(R.id.rl_bottom);
            mVideoPlayerStandard = (JCVideoPlayerStandard) itemView.findViewById(R.id.item_videoplayer);
            titleView = (TextView) itemView.findViewById(R.id.tv_video_title);
            topicView = (TextView) itemView.findViewById(R.id.tv_video_topic_name);
            countView = (TextView) itemView.findViewById(R.id.tv_video_count);
            ViewGroup.LayoutParams params = mVideoPlayerStandard.getLayoutParams();
            params.width = DeviceUtils.getDeviceWidth(itemView.getContext());
            params.height = params.width * 9 / 16;
            mVideoPlayerStandard.setLayoutParams(params);
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( !FastClickUtil.isFastClick()) {

                        updateRead(message);

                        // Progress, length and playing state are read before release, which stops
                        // playback and frees the player.
                        int progress = mVideoPlayerStandard.getCurrentPositionWhenPlaying();
                        int duration = mVideoPlayerStandard.getDuration();
                        boolean isPlay = mVideoPlayerStandard.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING;
                        mVideoPlayerStandard.release();

                        if (onItemClickListener != null) {
                            // The playback position is passed into all three progress arguments,
                            // along with the duration and whether it was playing.
                            VProgress videoProgress = new VProgress(isPlay, progress, progress, progress, duration);
                            // The listener reads the message from the tag on the bottom bar.
                            v.setTag(message);//赋值给rl_bottom
                            onItemClickListener.onItemClick(v, -1, videoProgress);
                        }
                    }
                }
            });
            mVideoPlayerStandard.setJcBuriedPoint(new JCBuriedPoint() {
                @Override
                public void onEvent(int eventType, String url, int screen, Object... objects) {
                    switch (eventType) {
                        // Pressing the player's start icon counts a local read and also reports
                        // the read to the server.
                        case ON_CLICK_START_ICON: {
                            updateRead(message);
                            // The request runs on a new thread and its result comes back on the
                            // main thread, where it is only logged.
                            RestNet.analyticsReadCount(message.getDocid()).subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<JsonObject>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            LogUtil.d("analyticsReadCount onError" + e.toString());
                                        }

                                        @Override
                                        public void onNext(JsonObject jsonObject) {
                                            logReadCountResponse(jsonObject);
                                        }

                                        public void logReadCountResponse(JsonObject response) {
                                            LogUtil.d("analyticsReadCount onNext" + response.toString());
                                        }
                                    });
                            break;
                        }

                        default:
                            break;
                    }
                }
            });
        }

        /**
         * Raises the message's view count by one, with a missing count treated as 0, shows it on
         * the row and saves it through DBHelper.
         */
        public void updateRead(Message msg) {
            long count = msg.getNumber() == null ? 0L : msg.getNumber();
            ++count;
            msg.setNumber(count);
            countView.setText(String.valueOf(count));
            DBHelper.getMessageManager().update(msg);
        }
    }

}
