/*
 * States a load-more footer moves through: ready, loading, finished, failed with a retry listener,
 * and no more.
 */
package org.bridalor.cityscape.widgets;

import android.view.View;

public interface ILoadListener {

    void onLoadReady();

    void onLoading();

    void onLoadFinished();

    void onLoadError(View.OnClickListener listener);

    void onLoadNoMore();
}
