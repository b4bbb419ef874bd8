/*
 * Puts an error page over a web view's area through an IVaryViewHelper and brings the original
 * view back on restore. It keeps no state, so each showError call inflates a new error_web_view
 * layout.
 */
package org.bridalor.cityscape.helper;

import android.view.View;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.widgets.varyview.IVaryViewHelper;
import org.bridalor.cityscape.widgets.varyview.VaryViewHelper;

public class WebLoadHelper {
    private IVaryViewHelper viewHelper;

    public WebLoadHelper(View view) {
        this(new VaryViewHelper(view));
    }

    public WebLoadHelper(IVaryViewHelper helper) {
        this.viewHelper = helper;
    }

    /**
     * The caller's listener goes straight onto the refresh button, with no fast-click filtering
     * here.
     */
    public void showError(View.OnClickListener clickListener) {
        View errorView = viewHelper.inflate(R.layout.error_web_view);
        errorView.findViewById(R.id.btn_error_web_refresh).setOnClickListener(clickListener);
        viewHelper.showLayout(errorView);
    }

    public void showLoading(String content) {
    }

    /**
     * Calls restoreView every time, even if no error layout was shown.
     */
    public void restore() {
        viewHelper.restoreView();
    }
}
