/*
 * Runs the order screen. It binds the title arrow, content frame and sort-back icon, and sends
 * clicks on the arrow and icon to the presenter. The presenter can then toggle the arrow's
 * visibility and rotate the icon. On creation it reads a preference flag and, only while that flag
 * is unset, shows an overlay guide and then stores the flag so the guide does not appear again.
 */
package org.bridalor.cityscape.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.nineoldandroids.view.ViewPropertyAnimator;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.helper.GuideHelper;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.view.ViewImpl;

public class OrderView extends ViewImpl {

    @BindView(R.id.iv_title_arrow)
    ImageView mIvTitleArrow;
    @BindView(R.id.fl_order_content)
    FrameLayout mFlOrderContent;
    @BindView(R.id.iv_sort_back)
    ImageView mIvSortBack;


    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }


    @Override
    public void created() {
        // The key "show_reorder_guide" in the "app_sp" file defaults to false, so a fresh install
        // shows the guide; shouGuide() writes it as true.
        boolean guideShown = SPUtils.getBoolean(getContext(), "app_sp", "show_reorder_guide", false);
        if (!guideShown) {
            shouGuide();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mIvTitleArrow.clearAnimation();
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, mIvTitleArrow, mIvSortBack);
    }


    public void showArrow(boolean isSort) {
        if (isSort) {
            mIvTitleArrow.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden arrow also gives up its layout space.
            mIvTitleArrow.setVisibility(View.GONE);
        }
    }

    public void rotationSort(boolean isSort) {
        if (isSort) {
                // Animates to an absolute angle, 90 degrees in sort mode and 0 otherwise, over 300
                // ms with ease-in-out. Two calls with the same flag in a row leave the icon where
                // it is.
                ViewPropertyAnimator.animate(mIvSortBack).
                        rotation(90).
                        setInterpolator(new AccelerateDecelerateInterpolator()).
                        setDuration(300);
        } else {

                ViewPropertyAnimator.animate(mIvSortBack).
                        rotation(0).
                        setInterpolator(new AccelerateDecelerateInterpolator()).
                        setDuration(300);
        }
    }

    public void shouGuide() {
        // The cast needs the view's context to be an Activity.
        GuideHelper guideHelper = new GuideHelper((Activity) getContext());
        guideHelper.setBackground(0xcc000000);

        GuideHelper.TipData tipData1 = new GuideHelper.TipData(R.drawable.ss, Gravity.TOP | Gravity.RIGHT);
        // The first tip is anchored top-right with an x offset of minus 5 dp in pixels and a y
        // offset equal to the status bar height.
        tipData1.setLocation(-DeviceUtils.dp2px(getContext(), 5), DeviceUtils.getStatusBarHeight(getContext()));

        GuideHelper.TipData tipData2 = new GuideHelper.TipData(R.drawable.sn, Gravity.CENTER);

        guideHelper.addPage(tipData1, tipData2);
        guideHelper.show(false);

        // Saved right after show(), so the flag is set even if the user never finishes the guide.
        SPUtils.putBoolean(getContext(), "app_sp", "show_reorder_guide", true);

    }

}
