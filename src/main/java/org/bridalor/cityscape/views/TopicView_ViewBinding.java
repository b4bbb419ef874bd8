/*
 * Binds TopicView's three layout fields, the RecyclerView, back Button and MultiStateView, by
 * resource ID through the Finder and keeps the target. The header views TopicView inflates itself
 * are not touched here. unbind() nulls the three fields and then the target, so it succeeds once
 * per binding.
 */
package org.bridalor.cityscape.views;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.widgets.MultiStateView;

public class TopicView_ViewBinding<T extends TopicView> implements Unbinder {
    protected T target;

    public TopicView_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mTopicRecyclerView = finder.findRequiredViewAsType(source,
                R.id.topic_recycler_view, "field 'mTopicRecyclerView'", RecyclerView.class);
        target.mTopicFabBack = finder.findRequiredViewAsType(source,
                R.id.topic_fab_back, "field 'mTopicFabBack'", Button.class);
        target.mCategoryMulti = finder.findRequiredViewAsType(source,
                R.id.category_multi, "field 'mCategoryMulti'", MultiStateView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a repeat call, since the final line clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTopicRecyclerView = null;
        target.mTopicFabBack = null;
        target.mCategoryMulti = null;
        this.target = null;
    }
}
