/*
 * Topic screen: a RecyclerView inside a MultiStateView, plus a header inflated in code and a
 * DiscoverFooter, both passed to a SmartRecyclerAdapter wrapping the caller's MessageAdapter.
 * created() builds the header and sets a linear layout manager; fetchAdapter() installs the
 * wrapped adapter and listeners; fetchHead() and switchState() fill the header from a Category.
 * The order controls switch with a one-second fade, while the footer methods and visible-position
 * queries serve a scroll listener. initHeaderViews() must run before bindEvent(), fetchHead() and
 * the header methods, since they read its fields.
 */
package org.bridalor.cityscape.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.adapter.MessageAdapter;
import org.bridalor.cityscape.adapter.SmartRecyclerAdapter;
import org.bridalor.cityscape.bean.Category;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.view.ViewImpl;
import org.bridalor.cityscape.widgets.DiscoverFooter;
import org.bridalor.cityscape.widgets.HotHeader;
import org.bridalor.cityscape.widgets.MultiStateView;
import org.bridalor.cityscape.wraper.BlurTransformation;

public class TopicView extends ViewImpl{


    @BindView(R.id.topic_recycler_view)
    RecyclerView mTopicRecyclerView;

    @BindView(R.id.topic_fab_back)
    Button mTopicFabBack;

    @BindView(R.id.category_multi)
    MultiStateView mCategoryMulti;

    HotHeader hotHeader;
    /**
     * Header row handed to the adapter; every header child field below is looked up within it.
     */
    private View headerView;

    private ImageView headImage;
    private TextView articleText;
    private ImageView orderedIcon;
    private TextView nameText;
    private TextView orderNumText;
    private ImageView picImage;
    private TextView unorderedText;
    private DiscoverFooter discoverFooter;
    private LinearLayoutManager layoutManager;
    /**
     * Container that showHotHeader() and hideHotHeader() toggle.
     */
    private View headLayout;
    private boolean isHeaderAttached;

    private boolean isLoadingMore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic;
    }

    @Override
    public void created() {
        // Runs first so the header fields exist before fetchAdapter(), bindEvent() or fetchHead()
        // use them.
        initHeaderViews();
        layoutManager = new LinearLayoutManager(getContext());
        mTopicRecyclerView.setLayoutManager(layoutManager);
        // OVER_SCROLL_NEVER removes the overscroll effect at the list's ends.
        mTopicRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }


    private void initHeaderViews() {
        // Params are set by hand because inflating with a null parent leaves the root with no
        // layout params from the XML.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.topic_header_layout, null);
        headerView.setLayoutParams(params);
        headImage = (ImageView) headerView.findViewById(R.id.iv_topic_head);
        unorderedText = (TextView) headerView.findViewById(R.id.tv_topic_head_unorder);
        orderedIcon = (ImageView) headerView.findViewById(R.id.iv_topic_head_ordered);
        nameText = (TextView) headerView.findViewById(R.id.tv_topic_head_name);
        articleText = (TextView) headerView.findViewById(R.id.tv_topic_head_article);
        orderNumText = (TextView) headerView.findViewById(R.id.tv_topic_head_order_num);
        picImage = (ImageView) headerView.findViewById(R.id.iv_topic_pic);
        hotHeader = (HotHeader) headerView.findViewById(R.id.topic_hot_head);
        headLayout = headerView.findViewById(R.id.ll_topic_head);
        // Built in code, not from the header layout; the footer methods null-check it.
        discoverFooter = new DiscoverFooter(getContext());
    }

    @Override
    public void bindEvent() {
        // Sends clicks on the back button, both order controls and the error view's message to the
        // presenter; getView(1) is the view for state 1, the state error() sets.
        EventHelper.click(mPresenter, mTopicFabBack, orderedIcon, unorderedText
                ,mCategoryMulti.getView(1).findViewById(R.id.error_layout_msg));
    }

    public void fetchHead(Category category) {
        // Screen width in pixels, so the blurred banner is sized to the full width and 140dp high.
        int width = DeviceUtils.getDeviceWidth(getContext());
        nameText.setText(category.getName());
        switchState(category);
        // The same head image loads twice: blurred with BlurTransformation(8) and cross-faded into
        // headImage, then unblurred with no animation into picImage.
        Glide.with(getContext())
                .load(category.getHead())
                .override(width, DeviceUtils.dp2px(getContext(), 140))
                .placeholder(R.drawable.msg_loading)
                .error(R.drawable.msg_error)
                .bitmapTransform(new BlurTransformation(getContext(), 8))
                .crossFade()
                .centerCrop()
                .into(headImage);

        Glide.with(getContext())
                .load(category.getHead())
                .placeholder(R.drawable.loading_c)
                .error(R.drawable.head_error)
                .centerCrop()
                .dontAnimate()
                .into(picImage);
    }

    private void setOrderNum(long orders) {
        // Appends a fixed suffix to the count, so 1200 shows as "1200 人订阅".
        orderNumText.setText(orders + " 人订阅");
    }

    private void setArticleNum(long articles) {
        articleText.setText(articles + " 篇文章");
    }

    /**
     * Does nothing if the list is not bound; each call adds the scroll listener again, once per
     * call.
     */
    public void fetchAdapter(MessageAdapter adapter, RecyclerView.OnScrollListener listener,HotHeader.OnSelectChangeListener hotSelectChangeListener) {
        if (mTopicRecyclerView != null) {
            if (listener != null) {
                mTopicRecyclerView.addOnScrollListener(listener);
            }
            if(hotSelectChangeListener != null){
                hotHeader.setSelectChangeListener(hotSelectChangeListener);
            }
            // Wraps the caller's adapter so headerView and discoverFooter show as rows around its
            // items.
            SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(adapter);
            smartRecyclerAdapter.setHeaderView(headerView);
            smartRecyclerAdapter.setFooterView(discoverFooter);
            mTopicRecyclerView.setAdapter(smartRecyclerAdapter);
        }
    }

    public void fetchHotHeader(boolean show) {
        if(show){
            showHotHeader();
        }else{
            hideHotHeader();
        }
    }

    public void showHotHeader() {
        headLayout.setVisibility(View.VISIBLE);
    }

    public void hideHotHeader() {
        // GONE rather than INVISIBLE, so the container takes no space.
        headLayout.setVisibility(View.GONE);
    }

    public void switchState(Category category) {
        setArticleNum(category.getArticles());
        setOrderNum(category.getOrders());
        // Only 0 counts as not ordered; any other value, negatives included, shows the ordered
        // icon.
        if (category.getIsorder() == 0) {
            unOrdered();
        } else {
            ordered();
        }
    }

    public void loading() {
        LogUtil.d("showLoadingshowLoadingshowLoading");
        // Same integer codes as SortView: 3 loading, 1 error, 0 restored.
        mCategoryMulti.setViewState(3);
    }

    public void error() {
        mCategoryMulti.setViewState(1);
    }

    public boolean isRestore() {
        return mCategoryMulti.getViewState() == 0;
    }

    public void restore() {
        mCategoryMulti.setViewState(0);
    }

    /**
     * Returns 0 before the footer exists; getMeasuredHeight() is also 0 until the footer has been
     * measured.
     */
    public int getFooterHeight() {
        return discoverFooter == null ? 0 : discoverFooter.getMeasuredHeight();
    }

    public int getFooterBottom() {
        return discoverFooter == null ? 0 : discoverFooter.getBottom();
    }

    /**
     * Uses the layout manager from created(); both queries return RecyclerView.NO_POSITION (-1)
     * when no item qualifies.
     */
    public int findLastCompletelyVisibleItemPosition() {
        return layoutManager.findLastCompletelyVisibleItemPosition();
    }


    public int findLastVisibleItemPosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    public void ordered() {
        // The text hides at once, then the icon fades from 0.3 to full alpha over 1000 ms at
        // constant speed.
        unorderedText.setVisibility(View.GONE);
        // The fade starts from the alpha the icon has now, so it is set first.
        orderedIcon.setAlpha(0.3f);
        ViewPropertyAnimator.animate(orderedIcon)
                .alpha(1)
                .setInterpolator(new LinearInterpolator())
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Sets 0.3 again and shows the icon the moment the fade begins, so it is
                        // not seen at its old alpha.
                        orderedIcon.setAlpha(0.3f);
                        orderedIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                });
    }

    public void unOrdered() {
        // Hides the icon and fades unorderedText to full alpha over 1000 ms; its 0.3 start alpha
        // is applied only in onAnimationStart.
        orderedIcon.setVisibility(View.GONE);
        ViewPropertyAnimator.animate(unorderedText)
                .alpha(1)
                .setInterpolator(new LinearInterpolator())
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        unorderedText.setAlpha(0.3f);
                        unorderedText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                });
    }

    public void footerLoading() {
        // Guards a call made before initHeaderViews() creates the footer.
        if (discoverFooter != null)
            discoverFooter.onUILoadingBegin();
    }

    /**
     * The footer is always reset. The list scrolls by scrollTo pixels only when succeeded is false.
     */
    public void footerLoadingFinish(boolean succeeded, int scrollTo) {
        if (discoverFooter != null)
            discoverFooter.onUIReset();
        if (!succeeded) {
            // Positive dy scrolls toward the list end, so a negative value such as
            // -getFooterHeight() scrolls back by the footer's height.
            mTopicRecyclerView.smoothScrollBy(0, scrollTo);
        }
    }
}
