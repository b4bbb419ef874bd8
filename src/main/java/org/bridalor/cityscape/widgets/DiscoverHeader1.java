/*
 * Pull-to-refresh header for the discover list: a layout with a progress image that spins while
 * refreshing. The constructor inflates the layout and pins the inner block to the edge facing the
 * list. refreshing starts a rotation that is loaded on first use, and reset cancels it. The pull,
 * release and label callbacks from LoadingLayoutBase are empty, so the header changes only while
 * refreshing.
 */
package org.bridalor.cityscape.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.widgets.pulltorefresh.LoadingLayoutBase;
import org.bridalor.cityscape.widgets.pulltorefresh.PullToRefreshBase;

public class DiscoverHeader1 extends LoadingLayoutBase {
    private LinearLayout innerLayout;
    private ImageView progressImage;

    private Animation rotateAnimation;

    public DiscoverHeader1(Context context) {
        // Defaults to a header that is pulled from the top.
        this(context, PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public DiscoverHeader1(Context context, PullToRefreshBase.Mode mode) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.header_discover, this);

        innerLayout = (LinearLayout) findViewById(R.id.fl_inner_layout);
        progressImage = (ImageView) innerLayout.findViewById(R.id.listview_header_progressbar);

        // The cast needs the inner layout to sit directly in a FrameLayout; any other parent makes
        // it fail here.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
        // Pull-from-end places the content at the top and any other mode places it at the bottom,
        // so it stays next to the list as the header grows.
        lp.gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM;

        // Starts with no animation running.
        reset();
    }

    @Override
    public int getContentSize() {
        // Returns the inner block's height, which is 0 before it has been laid out.
        return innerLayout.getHeight();
    }

    @Override
    public void onPull(float scaleOfLayout) {
    }

    @Override
    public void pullToRefresh() {
    }

    @Override
    public void refreshing() {
        if (rotateAnimation == null) {
            final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
            rotateAnimation = animation;
            // Linear interpolation gives a steady spin with no easing at each turn.
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        progressImage.startAnimation(rotateAnimation);
    }

    @Override
    public void releaseToRefresh() {
    }

    @Override
    public void reset() {
        if (null != rotateAnimation) {
            rotateAnimation.cancel();
            // Setting the animation to null makes the next refresh load a fresh one.
            rotateAnimation = null;
        }
        progressImage.clearAnimation();
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {

    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
    }

}
