package org.bridalor.cityscape.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import org.bridalor.cityscape.presenter.IPresenter;

/**
 * Base of the views: inflates getLayoutId() and binds the @BindView fields to it. The lifecycle
 * callbacks do nothing here; views override the ones they need. mPresenter is the screen that
 * bound this view, and handles its clicks.
 */
public abstract class ViewImpl implements IView {

    protected View mRootView;
    protected IPresenter mPresenter;

    @Override
    public View create(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void created() {
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public Context getContext() {
        return mRootView.getContext();
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V extends View> V findViewById(int id) {
        return (V) mRootView.findViewById(id);
    }

    @Override
    public void bindPresenter(IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
    }
}
