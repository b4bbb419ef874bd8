package org.bridalor.cityscape.presenter;

import android.os.Bundle;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.bridalor.cityscape.ui.base.swipeback.SwipeBackActivity;
import org.bridalor.cityscape.view.IView;

/**
 * The same presenter as ActivityPresenterImpl on a swipe-back activity: the view named by the
 * type argument is built and shown, its created and bindEvent run before the presenter's created,
 * and lifecycle calls are passed on to it.
 */
public class SwipeBackActivityPresenterImpl<T extends IView> extends SwipeBackActivity implements IPresenter<T> {

    protected T mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        create(getIntent().getExtras());
        try {
            mView = getViewClass().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mView.bindPresenter(this);
        setContentView(mView.create(getLayoutInflater(), null));
        mView.created();
        mView.bindEvent();
        created(savedInstanceState);
    }

    @Override
    public void create(Bundle extras) {
    }

    @Override
    public void created(Bundle savedInstanceState) {
    }

    /**
     * The view class is the type argument the subclass gives, e.g. DetailView for
     * SwipeBackActivityPresenterImpl&lt;DetailView&gt;.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Class<T> getViewClass() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    @Override
    protected void onResume() {
        super.onResume();
        mView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mView.onStop();
    }

    @Override
    protected void onDestroy() {
        mView.onDestroy();
        super.onDestroy();
    }
}
