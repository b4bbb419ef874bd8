/*
 * Connects a SettingView's view fields to the views of a layout and later disconnects them, as
 * ButterKnife's Unbinder. The constructor looks up twelve views by resource ID through the given
 * Finder, assigns each to the matching field on the target and keeps the target. unbind() nulls
 * those same twelve fields and then drops the target, so each binding can be unbound once; a
 * second call throws.
 */
package org.bridalor.cityscape.views;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.widgets.SwitchButton;

public class SettingView_ViewBinding<T extends SettingView> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind(); null here means the bindings are
     * already cleared.
     */
    protected T target;

    /**
     * ButterKnife's findRequiredViewAsType throws when the ID is missing from source or the view
     * has an incompatible type, and the quoted string names the field in that error, so
     * construction succeeds only if all twelve IDs are present with matching types.
     */
    public SettingView_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.tvTitleName = finder.findRequiredViewAsType(source,
                R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.ivTitleArrow = finder.findRequiredViewAsType(source,
                R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
        // This ID must hold the app's own SwitchButton widget or a subtype, not just any checkable
        // view.
        target.switchIsPush = finder.findRequiredViewAsType(source,
                R.id.switch_is_push, "field 'switchIsPush'", SwitchButton.class);
        target.tvCacheSize = finder.findRequiredViewAsType(source,
                R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
        target.rlClearCache = finder.findRequiredViewAsType(source,
                R.id.rl_clear_cache, "field 'rlClearCache'", RelativeLayout.class);
        target.tvSettingGrade = finder.findRequiredViewAsType(source,
                R.id.tv_setting_grade, "field 'tvSettingGrade'", TextView.class);
        target.tvSettingFeedback = finder.findRequiredViewAsType(source,
                R.id.tv_setting_feedback, "field 'tvSettingFeedback'", TextView.class);
        target.tvSettingAbout = finder.findRequiredViewAsType(source,
                R.id.tv_setting_about, "field 'tvSettingAbout'", TextView.class);
        target.tvLoginOut = finder.findRequiredViewAsType(source,
                R.id.tv_login_out, "field 'tvLoginOut'", TextView.class);
        target.pbSettingLoading = finder.findRequiredViewAsType(source,
                R.id.pb_setting_loading, "field 'pbSettingLoading'", ProgressBar.class);
        target.tvSettingCheckUpdate = finder.findRequiredViewAsType(source,
                R.id.tv_setting_check_update, "field 'tvSettingCheckUpdate'", TextView.class);
        target.rlSettingRefresh = finder.findRequiredViewAsType(source,
                R.id.rl_setting_refresh, "field 'rlSettingRefresh'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Read into a local so the null check and every assignment below work on the same
        // reference.
        T target = this.target;
        // Reached on a repeated unbind(), because the last step sets the field to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field stops the SettingView from holding the layout's views after
        // unbinding.
        target.tvTitleName = null;
        target.ivTitleArrow = null;
        target.switchIsPush = null;
        target.tvCacheSize = null;
        target.rlClearCache = null;
        target.tvSettingGrade = null;
        target.tvSettingFeedback = null;
        target.tvSettingAbout = null;
        target.tvLoginOut = null;
        target.pbSettingLoading = null;
        target.tvSettingCheckUpdate = null;
        target.rlSettingRefresh = null;

        // Cleared only after all fields, so the check above detects any later call.
        this.target = null;
    }
}
