package org.bridalor.cityscape.presenter;

import android.os.Bundle;
import android.view.View;

import org.bridalor.cityscape.view.IView;

/**
 * Fragment presenter for pager pages: initData runs once the view is ready and the page is
 * visible to the user, and again each time the page becomes visible later.
 */
public abstract class LazyFragmentPresenterImpl<T extends IView> extends FragmentPresenterImpl<T> {

    private boolean prepared;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepared = true;
        if (getUserVisibleHint()) {
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && prepared) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        prepared = false;
        super.onDestroyView();
    }

    public abstract void initData();
}
