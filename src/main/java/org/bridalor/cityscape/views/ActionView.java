/*
 * Sets the message screen's title and hands the back-arrow click to the presenter that bound the
 * view.
 */
package org.bridalor.cityscape.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.view.ViewImpl;

/**
 * The user's in-app messages (站内信): a title bar over the message area.
 */
public class ActionView extends ViewImpl {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_action;
    }

    @Override
    public void created() {
        tvTitleName.setText("消息");
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        // mPresenter is read at this moment, so the presenter must already be bound when bindEvent
        // runs.
        EventHelper.click(mPresenter, ivTitleArrow);
    }
}
