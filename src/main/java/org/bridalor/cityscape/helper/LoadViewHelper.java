/*
 * Replaces a content view with an error, empty or loading layout through an IVaryViewHelper, which
 * inflates a layout, shows it in place of the view, and puts the view back on restoreView. Three
 * independent flags make a repeated show call a no-op until restore clears the matching flag. The
 * error layout's retry view calls the OnRetryListener, and FastClickUtil drops rapid repeat taps.
 */
package org.bridalor.cityscape.helper;

import android.view.View;
import android.widget.TextView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.widgets.varyview.IVaryViewHelper;
import org.bridalor.cityscape.widgets.varyview.VaryViewHelper;

public class LoadViewHelper {
    private IVaryViewHelper viewHelper;
    private OnRetryListener retryListener;

    private boolean errorShown = false;
    private boolean loadingShown = false;
    private boolean emptyShown = false;

    public LoadViewHelper(IVaryViewHelper helper, OnRetryListener retryListener) {
        this.viewHelper = helper;
        this.retryListener = retryListener;
    }
	/**
	 * Wraps the plain view in a VaryViewHelper so both constructors end with the same helper type.
	 */
	public LoadViewHelper(View view, OnRetryListener retryListener) {
        this(new VaryViewHelper(view), retryListener);
    }

    /**
     * reCallId must name a view inside layoutId, because findViewById on the inflated layout is
     * used without a null check. Only errorShown is checked, so an error can replace a loading
     * layout that is still on screen.
     */
    public void showError(int layoutId, int reCallId) {
        LogUtil.d("----showError------" + errorShown);
        if (!errorShown){
            View error_layout = viewHelper.inflate(layoutId);
            error_layout.findViewById(reCallId).setOnClickListener(new View.OnClickListener() {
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
    public void showEmpty(String msg){
        if(!emptyShown) {
            View empty_layout = viewHelper.inflate(R.layout.empty_layout);
            TextView tv_empty = (TextView) empty_layout.findViewById(R.id.tv_empty);
            tv_empty.setText(msg);
            viewHelper.showLayout(empty_layout);
            emptyShown = true;
        }
    }
    public void showLoading(int layoutId) {
        LogUtil.d("----showLoading------" + loadingShown);
        if (!loadingShown) {
            View loadingLayout = viewHelper.inflate(layoutId);
            viewHelper.showLayout(loadingLayout);
            loadingShown = true;
        }
    }
    /**
     * Each call clears at most one flag, in the order error, loading, empty. After showLoading and
     * then showError, one restore clears only errorShown, and showLoading stays a no-op until a
     * second restore clears loadingShown.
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
     * Passed in at construction; a null listener is allowed, and taps then do nothing.
     */
    public interface OnRetryListener {
        void onRetry();
    }
}
