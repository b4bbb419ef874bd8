/*
 * Receives item moves and swipe dismissals, given as adapter positions.
 */
package org.bridalor.cityscape.adapter.helper;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

}
