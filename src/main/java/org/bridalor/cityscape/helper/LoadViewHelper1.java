/*
 * Works like LoadViewHelper but with fixed layouts: error_load_msg with error_layout_msg as its
 * retry view, empty_layout for empty, and loading_c for loading. Three flags keep each overlay
 * from being inflated twice, and restore puts the original view back through
 * IVaryViewHelper.restoreView. A tap on the retry view calls the OnRetryListener unless
 * FastClickUtil reports a fast repeat.
 */
package org.bridalor.cityscape.helper;

import android.view.View;
import android.widget.TextView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.widgets.varyview.IVaryViewHelper;
import org.bridalor.cityscape.widgets.varyview.VaryViewHelper;

public class LoadViewHelper1 {
    private IVaryViewHelper viewHelper;
    private OnRetryListener retryListener;

    private boolean errorShown = false;
    private boolean loadingShown = false;
    private boolean emptyShown = false;

    public LoadViewHelper1(IVaryViewHelper helper, OnRetryListener retryListener) {
        this.viewHelper = helper;
        this.retryListener = retryListener;
    }
	public LoadViewHelper1(View view, OnRetryListener retryListener) {
        this(new VaryViewHelper(view), retryListener);
    }

    /**
     * The flag is set before showLayout, so a second call made while the error is up inflates
     * nothing. Showing the error while loading is up still goes ahead, because only errorShown is
     * checked.
     */
    public void showError() {
        LogUtil.d("----showError------" + errorShown);
        if (!errorShown){
            View error_layout = viewHelper.inflate(R.layout.error_load_msg);
            error_layout.findViewById(R.id.error_layout_msg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FastClickUtil.isFastClick()) {
                        if (retryListener != null) retryListener.onRetry();
                    }
                }
            });
            errorShown = true;
            viewHelper.showLayout(error_layout);
        }
    }
    /**
     * The message is written into tv_empty on each fresh inflate; while emptyShown is true, a new
     * message is ignored.
     */
    public void showEmpty(String msg){
        if(!emptyShown) {
            View empty_layout = viewHelper.inflate(R.layout.empty_layout);
            TextView tv_empty = (TextView) empty_layout.findViewById(R.id.tv_empty);
            tv_empty.setText(msg);
            viewHelper.showLayout(empty_layout);
            emptyShown = true;
        }
    }
    public void showLoading() {
        LogUtil.d("----showLoading------" + loadingShown);
        if (!loadingShown) {
            View loadingLayout = viewHelper.inflate(R.layout.loading_c);
            viewHelper.showLayout(loadingLayout);
            loadingShown = true;
        }
    }
    /**
     * Clears one state per call, with error taking priority over loading and loading over empty.
     * When two overlays were shown in a row, two calls are needed before both flags are false
     * again.
     */
    public void restore() {
        if(errorShown){
            viewHelper.restoreView();
            errorShown = false;
        }else if(loadingShown) {
            viewHelper.restoreView();
            loadingShown = false;
        }else if(emptyShown){
            viewHelper.restoreView();
            emptyShown = false;
        }
    }

    public boolean isError() {
        return errorShown;
    }
    public boolean isEmpty(){
        return emptyShown;
    }

    public boolean isLoading() {
        return loadingShown;
    }



    /**
     * Retry is requested only through this callback; the helper does not reload anything itself.
     */
    public interface OnRetryListener {
        void onRetry();
    }
}
