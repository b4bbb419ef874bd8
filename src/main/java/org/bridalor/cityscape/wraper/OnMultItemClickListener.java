package org.bridalor.cityscape.wraper;

import android.view.View;

/**
 * Click on one of several views inside a row: the clicked view tells which one, position is the
 * row's position in its own adapter.
 */
public interface OnMultItemClickListener<T> {

    void onItemClick(View view, int position, T t);
}
