package org.bridalor.cityscape.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top edge, shown while a page loads. Pages run with
 * JavaScript, and links open in this same view. An OnActionListener hears about loading and
 * scrolling; isError tells whether the last page failed to load.
 */
public class ProgressWebView extends WebView {
    private ProgressBar progressBar;
    private OnActionListener onActionListener;
    private boolean error;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                error = false;
                if (onActionListener != null) onActionListener.loadingStart();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Called for the page itself only, not for its images or scripts.
                error = true;
                if (onActionListener != null) onActionListener.loadingError();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (onActionListener != null) onActionListener.loadingFinished();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (onActionListener != null) onActionListener.actionClick(url);
                return false;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (onActionListener != null) onActionListener.loading(newProgress);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Keeps the bar at the top of what is shown, since children scroll with the page.
        progressBar.setTranslationY(t);
        super.onScrollChanged(l, t, oldl, oldt);
        if (onActionListener != null) onActionListener.scrollChanged(t);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public boolean isError() {
        return error;
    }

    public interface OnActionListener {
        void loadingStart();

        void loading(int progress);

        void loadingFinished();

        void loadingError();

        void actionClick(String url);

        void scrollChanged(int scrollY);
    }
}
