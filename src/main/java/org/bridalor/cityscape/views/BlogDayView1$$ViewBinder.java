/*
 * Binds and releases BlogDayView1's four view fields. bind creates an InnerUnbinder whose
 * constructor looks up each view by id in source and assigns it to the target. unbind sets those
 * fields back to null, so the target's views are usable only between the two calls.
 */
package org.bridalor.cityscape.views;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.widgets.DragLayout;
import org.bridalor.cityscape.widgets.MultiStateView;

public class BlogDayView1$$ViewBinder<T extends BlogDayView1> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends BlogDayView1> implements Unbinder {

        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType throws an exception naming the field if the id is absent or
            // the view has a different type.
            target.mFragmentLarge = finder.findRequiredViewAsType(source, R.id.fragment_large, "field 'mFragmentLarge'", FrameLayout.class);
            target.mFragmentHistory = finder.findRequiredViewAsType(source, R.id.fragment_history, "field 'mFragmentHistory'", FrameLayout.class);
            target.mDragLayout = finder.findRequiredViewAsType(source, R.id.drag_layout, "field 'mDragLayout'", DragLayout.class);
            target.mDayRoot = finder.findRequiredViewAsType(source, R.id.day_root, "field 'mDayRoot'", MultiStateView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws instead of passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mFragmentLarge = null;
            target.mFragmentHistory = null;
            target.mDragLayout = null;
            target.mDayRoot = null;

            // Clearing target marks the bindings as released for the check above.
            this.target = null;
        }
    }
}
