/*
 * Assigns SplashView's two ImageView fields from the layout by resource ID via the Finder and
 * keeps the target, so unbind() can later null both fields and then the target itself.
 */
package org.bridalor.cityscape.views;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;

public class SplashView_ViewBinding<T extends SplashView> implements Unbinder {
    protected T target;

    public SplashView_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mIvActivitySplashImg = finder.findRequiredViewAsType(source,
                R.id.iv_activity_splash_img, "field 'mIvActivitySplashImg'", ImageView.class);
        target.mIvActivitySplashPic = finder.findRequiredViewAsType(source,
                R.id.iv_activity_splash_pic, "field 'mIvActivitySplashPic'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on any repeat call because the last line below sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mIvActivitySplashImg = null;
        target.mIvActivitySplashPic = null;
        this.target = null;
    }
}
