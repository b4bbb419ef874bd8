/*
 * Single-method callback that takes the RecyclerView.ViewHolder whose item is to be dragged.
 */
package org.bridalor.cityscape.adapter.helper;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    /**
     * 当一个view开始拖动时被调用
     *
     * @param viewHolder view
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
