/*
 * Loads the page given in the extras when created. The title-bar arrow goes through onBackPressed,
 * so both back paths step through the page's history before closing.
 */
package org.bridalor.cityscape.ui.activities;

import android.os.Bundle;
import android.view.View;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.views.WebPageView;

/**
 * Shows the web page IntentUtil.loadUrl opens, with extras "url" and "title". Back goes back in
 * the page's history first.
 */
public class WebPageActivity extends SwipeBackActivityPresenterImpl<WebPageView> implements View.OnClickListener {

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // getStringExtra gives null for a missing extra, and that null is passed on as is.
        mView.loadUrl(getIntent().getStringExtra("url"), getIntent().getStringExtra("title"));
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_title_arrow: //返回键
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the view reports no page to go back to.
        if (!mView.goBack()) {
            super.onBackPressed();
        }
    }
}
