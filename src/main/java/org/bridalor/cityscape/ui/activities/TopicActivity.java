/*
 * Shows one category's header and its message list, taking the category id from the "cid" intent
 * extra. loadCategory fetches the category, and showCategory then picks one of two paths: the
 * category whose cid is "186" gets tabbed chart lists through loadHotMessages and the HotHeader
 * listener, and any other category gets pages through loadMessages, with the scroll listener
 * asking for more at the bottom. The adapter, categoryId, loadingMore and hotChartType are shared
 * by these callbacks. Order and unorder requests go out through RestNet, and their results come
 * back as RxBus events to orderEvent, which is why the activity registers in created and
 * unregisters in onDestroy.
 */
package org.bridalor.cityscape.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.trello.rxlifecycle.ActivityEvent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.adapter.MessageAdapter;
import org.bridalor.cityscape.application.App;
import org.bridalor.cityscape.bean.Category;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.bean.VProgress;
import org.bridalor.cityscape.database.DBHelper;
import org.bridalor.cityscape.event.OrderEvent;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.utils.ToastUtil;
import org.bridalor.cityscape.views.TopicView;
import org.bridalor.cityscape.widgets.HotHeader;
import org.bridalor.cityscape.wraper.OnMultItemClickListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 主题详情
 */
public class TopicActivity extends SwipeBackActivityPresenterImpl<TopicView> implements View.OnClickListener {

	/**
	 * Null until showCategory stores the loaded category; order and unorder send whatever it holds
	 * at click time.
	 */
	private Category category;

	/**
	 * Chooses the chart-tab path instead of paging, and decides which listener fetchAdapter
	 * attaches.
	 */
	private boolean isHotCategory;
	/**
	 * Starts on the chart that tab position 0 selects in selectChangeListener.
	 */
	private String hotChartType = "twentyFourChart";
	/**
	 * Kept after setupList so the error retry and load-more can reuse it.
	 */
	private String categoryId;

	/**
	 * Set before a load-more request and cleared in both onCompleted and onError of loadMessages,
	 * so repeated idle states at the bottom start only one page request at a time.
	 */
	private boolean loadingMore;
	private MessageAdapter adapter;
	/**
	 * Attached only for non-hot categories, so load-more and footer handling apply only to paged
	 * lists.
	 */
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		
		// True from the start of a user drag until the next idle state, so the footer is pulled
		// back only after a drag and not after a fling or programmatic scroll.
		private boolean dragging;
		
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			if (RecyclerView.SCROLL_STATE_IDLE == newState) {
				// The list cannot scroll further down, so it asks for the page after the adapter's
				// last message id with offset 1, which loadMessages treats as load-more.
				if (!loadingMore && !recyclerView.canScrollVertically(1)) {
					loadingMore = true;
					loadMessages(categoryId, adapter.getLastItemMsgId(), 1, 1);
				} else {
					// When the last visible position equals the item count, it scrolls up by the
					// footer's height minus how far the footer's bottom extends past the list;
					// with footer height 100, footer bottom 1050 and list height 1000 the overhang
					// is 50 and the scroll is -50.
					if (this.dragging && mView.findLastVisibleItemPosition() == adapter.getItemCount() && !loadingMore) {
						recyclerView.smoothScrollBy(0, -(mView.getFooterHeight() - (mView.getFooterBottom() - recyclerView.getMeasuredHeight())));
					}
				}
				this.dragging = false;
			} 
			if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
				this.dragging = true;
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			// Switches the footer to its loading state once the last completely visible position
			// reaches the item count.
			if (mView.findLastCompletelyVisibleItemPosition() == adapter.getItemCount()) {
				mView.footerLoading();
			}
		}
	};
	/**
	 * Maps tabs 0, 1 and 2 to chart types; any other position keeps the previous type but still
	 * reloads.
	 */
	private HotHeader.OnSelectChangeListener selectChangeListener = new HotHeader.OnSelectChangeListener() {
		@Override
		public void onSelectedChanged(int selectPosition) {
			switch (selectPosition) {
			case 0:
				hotChartType = "twentyFourChart";
				break;
			case 1:
				hotChartType = "weekChart";
				break;
			case 2:
				hotChartType = "vedioChart";
				break;
			}
			loadHotMessages();
		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters from RxBus and releases any playing video before the base class tears down.
		RxBus.get().unregister(this);
		JCVideoPlayerStandard.releaseAllVideos();
		super.onDestroy();
	}

	@Override
	public void created(Bundle savedInstance) {
		super.created(savedInstance);
		// Registers for order events before any list is set up.
		RxBus.get().register(this);
        setupList();
	}
	
	private void setupList() {
		categoryId = getIntent().getStringExtra("cid");
		// Without a non-empty "cid" no adapter is created and nothing loads, so the view stays in
		// its initial state.
		if (!TextUtils.isEmpty(categoryId)) {
			adapter = new MessageAdapter(Glide.with(this));
			adapter.setShowRefresh(false);
			adapter.setOnMultItemClickListener(new OnMultItemClickListener() {
				@Override
				public void onItemClick(View view, int position, Object obj) {
					openDetail(view, position, (VProgress) obj);
				}
				public void openDetail(View view, int position, VProgress progress) {
					// The Message comes from the clicked view's tag and the VProgress from the
					// click payload; both are passed to DetailActivity as extras.
					final Message message = (Message) view.getTag();
					Intent intent = new Intent(TopicActivity.this, DetailActivity.class);
					intent.putExtra("message", message);
					intent.putExtra("videoProgress", progress);
					startActivity(intent);
				}
			});
			
			loadCategory(categoryId);
		}
	}

	@Override
	public void onClick(View view) {
		// Clicks that FastClickUtil reports as too quick are dropped.
		if (!FastClickUtil.isFastClick()) {
			switch (view.getId()) {
			case R.id.topic_fab_back:
				finish();
				break;
			case R.id.error_layout_msg:
				mView.loading();
				// Retry restarts from the category fetch, which then reloads the whole list.
				loadCategory(categoryId);
				break;
			// The unordered label starts an order and the ordered icon starts an unorder; the
			// outcome arrives later in orderEvent.
			case R.id.tv_topic_head_unorder:
				order();
				break;
			case R.id.iv_topic_head_ordered:
				unorder();
				break;

			default:
				break;
			}
		}
	}
	
	private void order() {
		RestNet.order(this, 0, this.category, DeviceUtils.getUUID(this), getCurrentUid());
	}
	
	private void unorder() {
		RestNet.unorder(this, 0, this.category, DeviceUtils.getUUID(this), getCurrentUid());
	}
	
	private void loadCategory(String cid) {
		// Sends uid "0" when no user is stored; the request runs on a new thread and is delivered
		// on the main thread.
		String uuid = DeviceUtils.getUUID(App.getInstance().getApplicationContext());
		User me = SPUtils.getCurrentUser(this);
		RestNet.categoty(me == null ? "0" : me.getUid(), uuid, cid)
		.subscribeOn(Schedulers.newThread())
		.observeOn(AndroidSchedulers.mainThread())
		.compose(this.<Category>bindToLifecycle())
		.subscribe(new Subscriber<Category>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// Any failure here shows the full error screen, whose retry leads back to this
				// method.
				LogUtil.d("categoty onError" + e.toString());
				mView.error();
			}

			@Override
			public void onNext(Category t) {
				LogUtil.d("categoty onNext" + t.toString());
				showCategory(t);
			}
			
			public void showCategory(Category t) {
				category = t;
				isHotCategory = "186".equals(t.getCid());
				
				mView.fetchHead(category);
				
				mView.fetchHotHeader(isHotCategory);
				
				// Only one of the two listeners is passed; the other argument is null.
				mView.fetchAdapter(adapter, isHotCategory ? null : scrollListener, isHotCategory ? selectChangeListener : null);
				if (isHotCategory) {
					loadHotMessages();
				} else {
					// The first page uses last id "0" and offset 0, so completion restores the
					// view rather than finishing the footer.
					loadMessages(t.getCid(), "0", 0, 1);
				}
			}
		});
	}
	
	/**
	 * Returns "0" when no user is stored, matching what loadCategory sends.
	 */
	private String getCurrentUid() {
		User me = SPUtils.getCurrentUser(this);
		return me == null ? "0" : me.getUid();
	}
	
	private void loadHotMessages() {
		RestNet.getHot(hotChartType).map(new Func1<List<Message>, List<Message>>() {
			@Override
			public List<Message> call(List<Message> list) {
				// A null or empty list becomes null, and only non-empty lists are written to the
				// database, on the io thread.
				List<Message> messages = null;
				if (list != null && list.size() != 0) {
					// 存入数据库
					DBHelper.getMessageManager().insertOrReplace(list);
					messages = list;
				}
				return messages;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<List<Message>>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Subscriber<List<Message>>() {

			@Override
			public void onCompleted() {
				LogUtil.d("refreshHot onCompleted   ");
				mView.restore();
			}

			@Override
			public void onError(Throwable e) {
				LogUtil.d("refreshHot onError   " + e.toString());
				mView.error();
			}

			@Override
			public void onNext(List<Message> t) {
				LogUtil.d("refreshHot onNext   " + (t == null ? null : t.size()));
				// A null result is passed on as is and replaces the adapter's list.
				handleHot(t);
			}
			
			public void handleHot(List<Message> t) {
				showMessages(t);
			}
		});
		
	}
	
	/**
	 * Offset 0 means a first load: success restores the view and failure shows the error screen.
	 * Any other offset is load-more, whose outcome is reported through footerLoadingFinish with
	 * the negative footer height.
	 */
	private void loadMessages(String cid, String lastId, final int offset, int pageCount) {
		RestNet.getMessageList(cid, lastId, offset, 2, pageCount)
		.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<List<Message>>bindToLifecycle()).subscribe(new Subscriber<List<Message>>() {

			@Override
			public void onCompleted() {
				loadingMore = false;
				if (offset == 0) {
					mView.restore();
				} else {
					mView.footerLoadingFinish(true, -mView.getFooterHeight());
				}
			}

			@Override
			public void onError(Throwable e) {
				LogUtil.d("TopicView  getMessage onError " + e.toString());
				loadingMore = false;
				if (offset == 0) {
					mView.error();
				} else {
					mView.footerLoadingFinish(false, -mView.getFooterHeight());
				}
			}

			@Override
			public void onNext(List<Message> t) {
				appendMessages(t);
			}
			
			public void appendMessages(List<Message> list) {
				// An empty or null page leaves the adapter unchanged.
				if (list != null && list.size() != 0) {
					LogUtil.d("TopicView  getMessage onNext " + list.size());
					adapter.addAll(true, list);
				}
			}
		});
	}
	
	private void showMessages(List<Message> messages) {
		// Replaces the whole list, unlike the append that loadMessages uses.
		adapter.setList(messages);
	}
	
	/**
	 * Handles both tags; failed events are ignored.
	 */
	@Subscribe(tags = {@Tag("order"), @Tag("unorder")})
	public void orderEvent(final OrderEvent event) {
		if (event.isSuccess()) {
			final Category category = event.getCategory();
			mView.switchState(category);
			// An isorder value of 1 means subscribed; any other value is reported as unsubscribed.
			if (1 == category.getIsorder().intValue()) {
				// 订阅成功
				ToastUtil.showShort(this, "已订阅");
			} else {
				ToastUtil.showShort(this, "已取消订阅");
			}
		}
	}

}
