/*
 * Shows the favorites list inside a container that the presenter switches between four states
 * through loading, error, empty and restore. created gives the list a vertical
 * LinearLayoutManager, and fetchAdapter supplies its rows. Clicks on the back arrow and on the
 * error state's message view go to the presenter.
 */
package org.bridalor.cityscape.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.adapter.FavoriteAdapter;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.view.ViewImpl;
import org.bridalor.cityscape.widgets.MultiStateView;

/**
 * The user's favorites in a list inside a multi-state container (0 content, 1 error, 2 empty,
 * 3 loading); the layout starts it in loading.
 */
public class FavoriteView extends ViewImpl {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.favorite_multi)
    MultiStateView mFavoriteMulti;
    @BindView(R.id.favorite_recycler_view)
    RecyclerView mFavoriteRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    public void created() {
        tvTitleName.setText("我的收藏");
        // A RecyclerView with no layout manager lays out nothing, so this must be set before the
        // adapter's rows can appear.
        mFavoriteRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        // view state 1: error
        EventHelper.click(mPresenter, ivTitleArrow, mFavoriteMulti.getView(1).findViewById(R.id.error_layout_msg));
    }

    public void fetchAdapter(FavoriteAdapter adapter) {
        // Replacing the adapter swaps the whole list; the state container is not changed here, so
        // restore is still needed to show it.
        mFavoriteRecyclerView.setAdapter(adapter);
    }

    public void loading() {
        mFavoriteMulti.setViewState(3);
    }

    public void error() {
        mFavoriteMulti.setViewState(1);
    }

    public void empty() {
        mFavoriteMulti.setViewState(2);
    }

    public void restore() {
        mFavoriteMulti.setViewState(0);
    }
}
