package org.bridalor.cityscape.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.Banner;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.wraper.OnItemClickListener;

/**
 * Banner carousel that loops: with more than one banner the pager has LOOPS rounds of pages, page
 * p shows banner p % size, and it starts in the middle round, so it can move on either way.
 * start() advances one page every few seconds until stop(). The indicator group holds one dot
 * per banner, the current one selected. It is both the pager's adapter and its page-change listener.
 */
public class LoopViewPagerAdapter extends android.support.v4.view.PagerAdapter implements ViewPager.OnPageChangeListener {

    private static final long INTERVAL = 4000;
    private static final int LOOPS = 1000;

    private final RequestManager glide;
    private final ViewPager pager;
    private final ViewGroup indicators;
    private final List<Banner> banners = new ArrayList<>();

    private OnItemClickListener<Banner> bannerOnItemClickListener;

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            if (getCount() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
            pager.postDelayed(this, INTERVAL);
        }
    };

    public LoopViewPagerAdapter(RequestManager glide, ViewPager pager, ViewGroup indicators) {
        this.glide = glide;
        this.pager = pager;
        this.indicators = indicators;
    }

    public void setBannerOnItemClickListener(OnItemClickListener<Banner> listener) {
        this.bannerOnItemClickListener = listener;
    }

    /**
     * Replaces the banners, rebuilds the dots and starts from the first banner in the middle of
     * the page range.
     */
    public void addAll(List<Banner> list) {
        banners.clear();
        banners.addAll(list);
        indicators.removeAllViews();
        int size = DeviceUtils.dp2px(pager.getContext(), 6);
        for (int i = 0; i < banners.size(); i++) {
            View dot = new View(pager.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.banner_indicator);
            indicators.addView(dot);
        }
        notifyDataSetChanged();
        int start = getCount() > 1 ? banners.size() * (LOOPS / 2) : 0;
        pager.setCurrentItem(start, false);
        onPageSelected(start);
    }

    public void start() {
        pager.removeCallbacks(nextTask);
        pager.postDelayed(nextTask, INTERVAL);
    }

    public void stop() {
        pager.removeCallbacks(nextTask);
    }

    @Override
    public int getCount() {
        return banners.size() > 1 ? banners.size() * LOOPS : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Banner banner = banners.get(position % banners.size());
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        glide.load(banner.getFirstimg())
                .placeholder(R.drawable.msg_loading)
                .error(R.drawable.msg_error)
                .centerCrop()
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerOnItemClickListener != null) {
                    bannerOnItemClickListener.onItemClick(banner);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after addAll, since the banner behind each position may have changed.
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            indicators.getChildAt(i).setSelected(i == position % banners.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
