/*
 * Feeds a RecyclerView from one list of Parcelables: an optional TopicsOrdered header kept at
 * index 0, followed by Message rows. getItemViewType picks a view type from each element's class
 * and, for messages, from its stype. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands each row to one bind method per type. The header row holds a horizontal,
 * drag-reorderable nested list whose adapter is stored in mTopicAdapter, and addTopic/removeTopic
 * change both the TopicsOrdered data and that adapter. Tapping a message opens DetailActivity with
 * the message as the "data" extra; ordinary rows are also marked read and saved through DBHelper.
 */
package org.bridalor.cityscape.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.bean.Topic;
import org.bridalor.cityscape.bean.TopicsOrdered;
import org.bridalor.cityscape.database.DBHelper;
import org.bridalor.cityscape.ui.activities.DetailActivity;
import org.bridalor.cityscape.utils.DateUtil;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.LogUtil;

public class MessageAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Holds the header and messages in display order. When a header exists it sits at index 0,
	 * which clear, updateTopicList, addTopic and removeTopic all check for.
	 */
	private List<Parcelable> mList;

	private static final int TYPE_HEAD_TOPIC = 0;
	private static final int TYPE_ITEM_PUSH = 1;
	private static final int TYPE_ITEM = 2;
	// 顶部热门话题的Adapter
	private HeadDraggableItemAdapter mTopicAdapter;

	public MessageAdapter1() {
		mList = new ArrayList<>();
	}

	/**
	 * Maps each view type to its layout and holder; an unknown type throws
	 * IllegalArgumentException instead of returning no holder.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		LogUtil.d("onCreateViewHolder");
		RecyclerView.ViewHolder holder;
		if (viewType == TYPE_HEAD_TOPIC) {
			holder = new MyTopicViewHolder(LayoutInflater.from(
					parent.getContext()).inflate(R.layout.item_recycler_view,
					parent, false));
		} else if (viewType == TYPE_ITEM_PUSH) {
			MyPushViewHolder pushViewHolder = new MyPushViewHolder(LayoutInflater
					.from(parent.getContext()).inflate(
							R.layout.item_messages_push, parent, false));
			holder = pushViewHolder;
		} else if (viewType == TYPE_ITEM) {
			holder = new MyItemViewHolder(LayoutInflater
					.from(parent.getContext()).inflate(
							R.layout.item_messages, parent, false));
		} else {
			throw new IllegalArgumentException(
					getClass().getSimpleName()
							+ " onCreateViewHolder Wrong type!");
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The type is recomputed from the element, so each cast below matches the holder that
		// onCreateViewHolder built for that same type.
		int viewType = getItemViewType(position);
		switch (viewType) {
		case TYPE_HEAD_TOPIC:
			final MyTopicViewHolder viewHolder = (MyTopicViewHolder) holder;
			TopicsOrdered topicsOrdered = (TopicsOrdered) mList.get(position);
			bindTopicViewHolder(viewHolder,topicsOrdered);
			break;
		case TYPE_ITEM_PUSH:
			final MyPushViewHolder pushViewHolder = (MyPushViewHolder) holder;
			Message message = (Message) mList.get(position);
			bindPushViewHolder(pushViewHolder, message);
			break;
		case TYPE_ITEM:
			final MyItemViewHolder itemViewHolder = (MyItemViewHolder) holder;
			Message message1 = (Message) mList.get(position);
			bindItemViewHolder(itemViewHolder, message1);
			break;
		}
	}

	/**
	 * Example: a Message whose stype is 100 gives TYPE_ITEM_PUSH (1), a Message with any other
	 * stype gives TYPE_ITEM (2), and an element of any other class throws.
	 */
	@Override
	public int getItemViewType(int position) {
		int viewType;
		if (mList.get(position) instanceof TopicsOrdered) {
			viewType = TYPE_HEAD_TOPIC;
		} else if (mList.get(position) instanceof Message) {
			Message message = (Message) mList.get(position);
			if (100 == message.getStype()) {
				viewType = TYPE_ITEM_PUSH;
			} else {
				viewType = TYPE_ITEM;
			}
		} else {
			throw new RuntimeException(getClass().getSimpleName()
					+ "---->ItemViewType Error");
		}
		return viewType;
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	/**
	 * Static because it reads no adapter state; the horizontal layout manager is set once, when
	 * the holder is created, not on every bind.
	 */
	public static class MyTopicViewHolder extends RecyclerView.ViewHolder {

		RecyclerView recyclerView;

		public MyTopicViewHolder(View itemView) {
			super(itemView);
			recyclerView = (RecyclerView) itemView
					.findViewById(R.id.discover_head_recycler_view);
			LinearLayoutManager mHeadLayoutManager = new LinearLayoutManager(
					itemView.getContext(), LinearLayoutManager.HORIZONTAL,
					false);
			recyclerView.setLayoutManager(mHeadLayoutManager);
		}

	}

	// ViewHolder
	public class MyPushViewHolder extends RecyclerView.ViewHolder {

		private final RelativeLayout linearLayout;
		public ImageView imageView;
		private final TextView title;
		private final TextView topicName;
		private final TextView viewCount;

		public MyPushViewHolder(View v) {
			super(v);
			linearLayout = (RelativeLayout) v.findViewById(R.id.ll_item_message_push_container);
			imageView = (ImageView) v.findViewById(R.id.iv_message_img_push);
			title = (TextView) v.findViewById(R.id.tv_message_title_push);
			topicName = (TextView) v.findViewById(R.id.tv_topic_name_push);
			viewCount = (TextView) v.findViewById(R.id.tv_message_view_count_push);

			// This holder keeps no Message field. The click reads the Message from the container's
			// tag, which bindPushViewHolder resets on every bind, so a recycled holder opens the
			// row it currently shows.
			linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message data=(Message)v.getTag();
					Intent intent = new Intent(v.getContext(),
							DetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("data", data);
					intent.putExtras(bundle);
					v.getContext().startActivity(intent);
				}
			});
		}
	}

	public class MyItemViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Replaced by bindItemViewHolder on every bind. The click listener and read() use it at
		 * tap time, so they act on the row the holder currently shows.
		 */
		private Message message;
		private final LinearLayout linearLayout;
		public ImageView imageView;
		private final TextView title;
		private final TextView topicName;
		private final TextView viewCount;

		public MyItemViewHolder(View v) {
			super(v);
			linearLayout = (LinearLayout) v
					.findViewById(R.id.ll_item_message_container);
			imageView = (ImageView) v.findViewById(R.id.iv_message_item_img);
			title = (TextView) v.findViewById(R.id.tv_message_item_title);
			topicName = (TextView) v
					.findViewById(R.id.tv_message_item_topic_name);
			viewCount = (TextView) v
					.findViewById(R.id.tv_message_item_view_count);

			linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only unread messages are marked; the detail screen opens in both cases.
					if (message.getIs_read() != 1) {
						read();
					}
					Intent intent = new Intent(v.getContext(),
							DetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("data", message);
					intent.putExtras(bundle);
					v.getContext().startActivity(intent);
				}
			});
		}

		/**
		 * Recolours the title at once, so no rebind is needed. The flag is set on the same Message
		 * object held in mList, so later binds also show the read colour. The change is then saved
		 * through the message manager.
		 */
		private void read() {
			title.setTextColor(Color.parseColor("#9b9b9b"));
			message.setIs_read(1);
			DBHelper.getMessageManager().update(message);
		}
	}

	private void bindPushViewHolder(final MyPushViewHolder holder, Message data) {
		holder.linearLayout.setTag(data);
		holder.title.setText(data.getTitle());
		// mtime is scaled by 1000 before formatting, e.g. 1,500,000,000 becomes 1,500,000,000,000
		// milliseconds.
		String topic = data.getTop_name() + " \u00b7 "
				+ DateUtil.getDateString(Long.valueOf(data.getMtime()) * 1000L);
		holder.topicName.setText(topic);
		holder.viewCount.setText(String.valueOf(data.getLook_number()));

		String url = "1";
		// Only the first comma-separated entry is loaded, e.g. "a.jpg,b.jpg" loads "a.jpg".
		if (!TextUtils.isEmpty(data.getPics())) {
			url = data.getPics().split(",")[0];
		}
		// The image is sized to the device width with a 16:9 height using integer division, e.g.
		// width 1080 gives 1080×607. The memory cache is skipped for these loads.
		final int deviceWidth = DeviceUtils
				.getDeviceWidth(holder.linearLayout.getContext());
		Glide.with(holder.linearLayout.getContext())
				.load(url)
				.override(deviceWidth, deviceWidth * 9 / 16)
				.centerCrop()
				.skipMemoryCache(true)
				.placeholder(R.drawable.read_placeholder)
				.error(R.drawable.read_load_error)
				.crossFade(600)
				.into(holder.imageView);
	}

	private void bindItemViewHolder(final MyItemViewHolder holder, Message data) {
		// Assigned first because every line below, the click listener and read() all read
		// holder.message.
		holder.message = data;
		holder.title.setText(holder.message.getTitle());
		String topic = holder.message.getTop_name() + " \u00b7 "
				+ DateUtil.getDateString(Long.valueOf(holder.message.getMtime()) * 1000L);
		holder.topicName.setText(topic);
		holder.viewCount
				.setText(String.valueOf(holder.message.getLook_number()));

		String url = "1";
		if (!TextUtils.isEmpty(holder.message.getPics())) {
			url = holder.message.getPics().split(",")[0];
		}
		LogUtil.d("bindItemViewHolder" + (holder.message == null));
		// Both branches set a colour because a recycled holder may still show the previous row's
		// read colour.
		if (1 == holder.message.getIs_read()) {
			holder.title.setTextColor(Color.parseColor("#9b9b9b"));
		} else {
			holder.title.setTextColor(Color.parseColor("#444444"));
		}
		final int deviceWidth = DeviceUtils
				.getDeviceWidth(holder.linearLayout.getContext());
		Glide.with(holder.linearLayout.getContext())
				.load(url)
				.override(deviceWidth, deviceWidth * 9 / 16)
				.centerCrop()
				.skipMemoryCache(true)
				.placeholder(R.drawable.read_placeholder)
				.error(R.drawable.read_load_error)
				.crossFade(600)
				.into(holder.imageView);
	}

	/**
	 * On the first bind the nested list has no adapter. A drag-drop manager is then built: a long
	 * press starts a drag, and a plain move does not. It wraps a new mTopicAdapter, sets the
	 * animator and is attached to the list. Later binds reuse that adapter and only call addAll,
	 * so mTopicAdapter always refers to the last one created.
	 */
	private void bindTopicViewHolder(final MyTopicViewHolder viewHolder, TopicsOrdered topicsOrdered) {
		if (viewHolder.recyclerView.getAdapter() == null) {
			RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
			mRecyclerViewDragDropManager
					.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat
							.getDrawable(viewHolder.itemView.getContext(),
									R.drawable.material_shadow_z3));
			mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
			mRecyclerViewDragDropManager.setInitiateOnMove(false);
			mTopicAdapter = new HeadDraggableItemAdapter();

			RecyclerView.Adapter mWrappedAdapter = mRecyclerViewDragDropManager
					.createWrappedAdapter(mTopicAdapter);
			final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
			viewHolder.recyclerView.setAdapter(mWrappedAdapter);
			viewHolder.recyclerView.setItemAnimator(animator);
			mRecyclerViewDragDropManager
					.attachRecyclerView(viewHolder.recyclerView);
			mTopicAdapter.addAll(topicsOrdered.getTopics());
		} else {
			mTopicAdapter.addAll(topicsOrdered.getTopics());
		}
	}

	/**
	 * Keeps the header when one is at index 0 and drops all messages. On an empty list it does
	 * nothing and sends no notification.
	 */
	public void clear() {
		if (mList.size() > 0) {
			Parcelable parcelable = mList.get(0);
			if (parcelable instanceof TopicsOrdered) {
				mList.clear();
				mList.add(parcelable);
			}else{
				mList.clear();
			}
			notifyDataSetChanged();
		}
	}

	
	/**
	 * Notifies only the appended range, starting at the old size: with 5 items and 3 appended, it
	 * reports start 5 and count 3. If addAll returns false, for example for an empty input,
	 * nothing is notified.
	 */
	public void addAllMessage(List<Message> list){
		int lastIndex = mList.size();
		if (mList.addAll(list)) {
			notifyItemRangeInserted(lastIndex, list.size());
		}
	}
	
	/**
	 * An index of 0 puts the item ahead of any header, and the index-0 header checks in this class
	 * would then no longer find the header.
	 */
	public void addItem(Parcelable mMessage, int index) {
		mList.add(index, mMessage);
		notifyItemInserted(index);
	}

	/**
	 * Replaces the header at index 0 if there is one, otherwise inserts it there, then refreshes
	 * the whole list.
	 */
	public void updateTopicList(TopicsOrdered topicsOrdered) {
		if (mList.size() > 0 && mList.get(0) instanceof TopicsOrdered) {
			mList.remove(0);
		}
		mList.add(0, topicsOrdered);
		notifyDataSetChanged();
	}

	/**
	 * The topic is put at the front of the header's data and also handed to the nested adapter, so
	 * the header row updates without being rebound.
	 */
	public void addTopic(Topic mTopic) {
		if (mList.get(0) instanceof TopicsOrdered) {
			TopicsOrdered topicsOrdered = (TopicsOrdered) mList.get(0);
			topicsOrdered.getTopics().add(0, mTopic);
		}
		mTopicAdapter.addItem(mTopic);
	}

	/**
	 * Compares by mid using equals and returns the first match, or -1 when nothing matches.
	 */
	public int findItemPosition(Topic topic, TopicsOrdered topicsOrdered) {
		String mid = topic.getMid();
		int index = -1;
		List<Topic> list = topicsOrdered.getTopics();
		for (int i = 0; i < list.size(); i++) {
			if (mid.equals(list.get(i).getMid())) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * When a header is present and the topic is not in it, the method returns without touching the
	 * nested adapter. Without a header it goes straight to mTopicAdapter.removeItem.
	 */
	public void removeTopic(Topic topic) {
		if (mList.get(0) instanceof TopicsOrdered) {
			TopicsOrdered topicsOrdered = (TopicsOrdered) mList.get(0);
			int index = findItemPosition(topic, topicsOrdered);
			if (index != -1) {
				topicsOrdered.getTopics().remove(index);
			} else {
				return;
			}
		}
		mTopicAdapter.removeItem(topic);
	}

	/**
	 * Returns the msgid of the last element. It returns null when the list is empty or the last
	 * element is not a Message, for example when only the header is present.
	 */
	public String getLastItemMsgId() {
		String msgid = null;
		if (mList.size() != 0) {
			Parcelable parcelable = mList.get(mList.size() - 1);
			if (parcelable instanceof Message) {
				msgid = ((Message) parcelable).getMsgid();
			}
		}
		return msgid;
	}
}
