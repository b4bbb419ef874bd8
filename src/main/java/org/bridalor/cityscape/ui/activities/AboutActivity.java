/*
 * Swipe-back page built from AboutView; its one piece of logic is the click handler, where the
 * title-bar back arrow closes the page and taps that come too fast are ignored.
 */
package org.bridalor.cityscape.ui.activities;

import android.view.View;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.views.AboutView;

/**
 * About page: shows the app's version.
 */
public class AboutActivity extends SwipeBackActivityPresenterImpl<AboutView> implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_title_arrow: //返回键
                finish();
                break;
            default:
                break;
        }
    }
}
