package org.bridalor.cityscape.views;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.view.ViewImpl;
import org.bridalor.cityscape.widgets.ProgressWebView;

/**
 * A web page under a title bar; the page's own links stay in the web view.
 */
public class WebPageView extends ViewImpl {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.rl_title_layout)
    RelativeLayout rlTitleLayout;
    @BindView(R.id.web_view_activity_page)
    ProgressWebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_page;
    }

    @Override
    public void created() {
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, ivTitleArrow);
    }

    /**
     * A null title leaves the title bar empty.
     */
    public void loadUrl(String url, String title) {
        tvTitleName.setText(title);
        mWebView.loadUrl(url);
    }

    /**
     * True when the page went back in its own history, so the screen stays open.
     */
    public boolean goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
