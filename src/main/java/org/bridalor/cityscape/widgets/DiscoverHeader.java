/*
 * A refresh status view that spins a loading image. The refresh layout calls refreshing to start
 * the spin and reset to stop it. The animation object is built once in the constructor and reused
 * for every refresh.
 */
package org.bridalor.cityscape.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

import org.bridalor.cityscape.R;

/**
 * Pull-to-refresh header of the message lists: one centred image that spins while refreshing.
 */
public class DiscoverHeader extends FrameLayout implements RecyclerRefreshLayout.RefreshStatus {
    private ImageView progressImage;
    private Animation rotateAnimation;

    public DiscoverHeader(Context context) {
        super(context);
        progressImage = new ImageView(context);
        progressImage.setImageResource(R.drawable.loading_c);
        addView(progressImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // One turn a second at a constant speed, repeated until reset.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The 0.5 pivot values are relative to the image, so it turns about its own centre.
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void refreshing() {
        progressImage.startAnimation(rotateAnimation);
    }

    @Override
    public void reset() {
        // Clearing the animation puts the image back in its unrotated pose; the next refreshing
        // starts again from 0 degrees.
        progressImage.clearAnimation();
    }
}
