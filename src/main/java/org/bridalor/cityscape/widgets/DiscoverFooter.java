/*
 * Loading footer that shows a still frame when idle and a frame animation while loading.
 * setUpViews inflates the footer layout into this LinearLayout. onUILoadingBegin swaps in the
 * animated drawable and starts it, and onUIReset stops it and returns to the first frame, so the
 * two calls are expected to alternate.
 */
package org.bridalor.cityscape.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.bridalor.cityscape.R;

public class DiscoverFooter extends LinearLayout
{
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;

    public DiscoverFooter(Context context)
    {
        super(context);
        setUpViews(context);
    }

    public DiscoverFooter(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setUpViews(context);
    }

    public void setUpViews(Context context)
    {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflating against this parent without attaching keeps the XML root's layout params for
        // addView. Calling the public setUpViews again adds a second copy.
        View contentView = LayoutInflater.from(context).inflate(R.layout.footer_loading, this, false);
        loadingImage = (ImageView) contentView.findViewById(R.id.fl_iv_loading);
        addView(contentView);
    }

    public void onUIReset()
    {
        if (this.loadingAnimation != null)
        {
            this.loadingAnimation.stop();
            // Dropping the reference makes the next onUILoadingBegin reload the animated drawable
            // instead of restarting the old one.
            this.loadingAnimation = null;
        }
        loadingImage.setImageResource(R.drawable.loading_1);
    }


    public void onUILoadingPrepare()
    {

    }

    public void onUILoadingBegin()
    {
        if (loadingAnimation == null)
        {
            loadingImage.setImageResource(R.drawable.anim_loading);
            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        }
        loadingAnimation.start();
    }
}
