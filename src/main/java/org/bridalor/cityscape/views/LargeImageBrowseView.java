package org.bridalor.cityscape.views;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.adapter.ImagePagerAdapter;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.view.ViewImpl;

/**
 * Pages through large images with a "current/total" indicator, a back arrow and a save button.
 */
public class LargeImageBrowseView extends ViewImpl {

    @BindView(R.id.large_image_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_large_image_index)
    TextView tvIndex;
    @BindView(R.id.img_left_arrow)
    ImageView imgLeftArrow;
    @BindView(R.id.img_right_save)
    ImageView imgRightSave;

    @Override
    public int getLayoutId() {
        return R.layout.activity_large_image_browse;
    }

    @Override
    public void created() {
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, imgLeftArrow, imgRightSave);
    }

    /**
     * Opens at index; the listener is told of that page at once, so the indicator is filled even
     * when no page change follows.
     */
    public void fetchData(ImagePagerAdapter adapter, int index, ViewPager.OnPageChangeListener listener) {
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(index, false);
        mViewPager.addOnPageChangeListener(listener);
        listener.onPageSelected(index);
    }

    public void updateIndex(String indexStr) {
        tvIndex.setText(indexStr);
    }
}
