/*
 * Fills the About screen's title and version line after binding, and hands the back-arrow click to
 * the presenter.
 */
package org.bridalor.cityscape.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.view.ViewImpl;

/**
 * About screen: the title bar and the app's version name.
 */
public class AboutView extends ViewImpl {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void created() {
        tvTitleName.setText("关于");
        // Example: with a version name of 1.2.0 this shows the app_name string followed by "
        // v1.2.0".
        tvAppVersion.setText(getContext().getString(R.string.app_name) + " v" + DeviceUtils.getVersionName());
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        // mPresenter is passed as it is when this runs, so bindPresenter has to come before
        // bindEvent.
        EventHelper.click(mPresenter, ivTitleArrow);
    }
}
