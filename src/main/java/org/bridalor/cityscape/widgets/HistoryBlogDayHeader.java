/*
 * Header for a pull-down gesture on the history list. It is driven by the PtrFrameLayout it is
 * registered with as a PtrUIHandler. It shows a "pull down to exit past issues" prompt with an
 * arrow until the pull reaches the header's height, then a "release to exit past issues" prompt
 * with a close icon. Reset, prepare and completion all restore the first prompt.
 */
package org.bridalor.cityscape.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import org.bridalor.cityscape.R;

public class HistoryBlogDayHeader extends LinearLayout implements PtrUIHandler {

    private ImageView headerImage;
    private TextView headerText;

    private RelativeLayout headerContent, headerView;

    public HistoryBlogDayHeader(Context context) {
        super(context);
        setUpViews(context);
    }

    public HistoryBlogDayHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpViews(context);
    }

    private void setUpViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = (RelativeLayout) inflater.inflate(R.layout
                .fragment_blog_day_recycleview_header, null);
        addView(headerView);
        // Bottom gravity keeps the content at the lower edge, nearest the list, while the header
        // is being revealed.
        setGravity(Gravity.BOTTOM);
        headerContent = (RelativeLayout) findViewById(R.id.header_content);
        headerImage = (ImageView) findViewById(R.id.header_image_view);
        headerText = (TextView) findViewById(R.id.header_text_view);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

        headerText.setText("下拉退出往期");
        headerImage.setImageResource(R.drawable.icon_blog_day_recycle_view_header_arrow);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

        headerText.setText("下拉退出往期");
        headerImage.setImageResource(R.drawable.icon_blog_day_recycle_view_header_arrow);

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {


    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        headerText.setText("下拉退出往期");
        headerImage.setImageResource(R.drawable.icon_blog_day_recycle_view_header_arrow);

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PtrIndicator ptrIndicator) {
        // Compares the current pull offset with the header height. With a 120px header, an offset
        // of 80 keeps the pull prompt, and an offset of 120 or more shows the release prompt. The
        // text and image are set again on every position change, even when the side has not
        // changed.
        if (ptrIndicator.getCurrentPosY() < ptrIndicator.getHeaderHeight()) {
            headerText.setText("下拉退出往期");
            headerImage.setImageResource(R.drawable.icon_blog_day_recycle_view_header_arrow);
        } else {
            headerText.setText("松开退出往期");
            headerImage.setImageResource(R.drawable.icon_blog_day_recycle_view_header_close);
        }

    }

}
