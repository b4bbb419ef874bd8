/*
 * Assigns WebPageView's title text, arrow, title layout and web view fields from the layout by
 * resource ID through the Finder and keeps the target. unbind() nulls all four fields and then the
 * target, so only the first call succeeds.
 */
package org.bridalor.cityscape.views;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.widgets.ProgressWebView;

public class WebPageView_ViewBinding<T extends WebPageView> implements Unbinder {
    protected T target;

    public WebPageView_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.tvTitleName = finder.findRequiredViewAsType(source,
                R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.ivTitleArrow = finder.findRequiredViewAsType(source,
                R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
        target.rlTitleLayout = finder.findRequiredViewAsType(source,
                R.id.rl_title_layout, "field 'rlTitleLayout'", RelativeLayout.class);
        // The ID's name differs from the field's; the quoted string names the field mWebView in
        // the error if the lookup fails, and the view must be a ProgressWebView.
        target.mWebView = finder.findRequiredViewAsType(source,
                R.id.web_view_activity_page, "field 'mWebView'", ProgressWebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() throws here because the last line below sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitleName = null;
        target.ivTitleArrow = null;
        target.rlTitleLayout = null;
        target.mWebView = null;

        this.target = null;
    }
}
