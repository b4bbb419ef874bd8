package org.bridalor.cityscape.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle.components.support.RxFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.bridalor.cityscape.view.IView;

/**
 * Fragment as presenter: the view named by the type argument is built in onCreateView; once it
 * is in place the view's created and bindEvent run, then the presenter's created. Lifecycle
 * calls are passed on to the view.
 */
public class FragmentPresenterImpl<T extends IView> extends RxFragment implements IPresenter<T> {

    protected T mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        create(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mView = getViewClass().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mView.bindPresenter(this);
        return mView.create(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
     * The view class is the type argument the subclass gives, e.g. SortView for
     * FragmentPresenterImpl&lt;SortView&gt;.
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
    public void onResume() {
        super.onResume();
        mView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mView.onStop();
    }

    @Override
    public void onDestroyView() {
        mView.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mView.onDestroy();
        super.onDestroy();
    }
}
