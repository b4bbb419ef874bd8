/*
 * Screen view for a blog day. Its root is a MultiStateView that switches between states, and it
 * holds a large fragment and a history fragment inside a DragLayout. The presenter calls
 * showFragment once to attach both fragments and fetchListener to learn when the drag layout moves
 * to the next page. It calls the state methods as loading goes on.
 */
package org.bridalor.cityscape.views;

import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.ui.fragments.HistoryFragment;
import org.bridalor.cityscape.ui.fragments.LargeFragment;
import org.bridalor.cityscape.view.ViewImpl;
import org.bridalor.cityscape.widgets.DragLayout;
import org.bridalor.cityscape.widgets.MultiStateView;

public class BlogDayView1 extends ViewImpl {

    @BindView(R.id.day_root) MultiStateView mDayRoot;
    @BindView(R.id.fragment_large) FrameLayout mFragmentLarge;
    @BindView(R.id.fragment_history) FrameLayout mFragmentHistory;
    @BindView(R.id.drag_layout) DragLayout mDragLayout;

    @Override public int getLayoutId() {
        return R.layout.fragment_day;
    }

    @Override public void created() {

    }

    /**
     * Taps on the message inside the error state are routed to mPresenter through EventHelper.
     */
    @Override public void bindEvent() {
        // view state 1 is the error view
        EventHelper.click(mPresenter, mDayRoot.getView(1)
                .findViewById(R.id.error_layout_msg));
    }

    public void showFragment(FragmentManager fm, LargeFragment largeFragment,
                             HistoryFragment historyFragment) {
        // Both fragments are added in one transaction. commitAllowingStateLoss avoids an exception
        // after the state has been saved, but the add is lost if the activity is recreated.
        // Calling this twice adds a second pair.
        fm.beginTransaction()
                .add(R.id.fragment_large, largeFragment)
                .add(R.id.fragment_history, historyFragment)
                .commitAllowingStateLoss();
    }

    public void scrollTop() {
        mDragLayout.smoothScrollTop();
    }

    public void fetchListener(DragLayout.ShowNextPageNotifier nexter) {
        mDragLayout.setNextPageListener(nexter);
    }

    public void showLoading() {
        // State 3 is the one used while loading; restore returns the view to state 0.
        mDayRoot.setViewState(3);
    }

    public void showError() {
        mDayRoot.setViewState(1);
    }

    public void restore() {
        mDayRoot.setViewState(0);
    }

}
