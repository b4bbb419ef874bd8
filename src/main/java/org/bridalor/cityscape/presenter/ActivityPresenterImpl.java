package org.bridalor.cityscape.presenter;

import android.os.Bundle;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.bridalor.cityscape.view.IView;

/**
 * Activity as presenter: builds the view named by its type argument, shows it as content, then
 * runs the view's created and bindEvent before its own created. Lifecycle calls are passed on to
 * the view.
 */
public class ActivityPresenterImpl<T extends IView> extends RxAppCompatActivity implements IPresenter<T> {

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
     * The view class is the type argument the subclass gives, e.g. MainView for
     * ActivityPresenterImpl&lt;MainView&gt;.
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
