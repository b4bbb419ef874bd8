/*
 * Declares the contract for the view layer: building a root view from an inflater and a layout id,
 * setup hooks, view lookup, binding a presenter, and forwarding lifecycle callbacks.
 */
package org.bridalor.cityscape.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.bridalor.cityscape.presenter.IPresenter;

/**
 * This is view
 * 视图层
 *
 */
public interface IView {

    View create(LayoutInflater inflater, ViewGroup container);

    int getLayoutId();

    void created();

    void bindEvent();

    Context getContext();

    View getRootView();

    <V extends View> V findViewById(int id);

    void bindPresenter(IPresenter presenter);

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

}
