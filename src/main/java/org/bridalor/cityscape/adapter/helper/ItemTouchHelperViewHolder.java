/*
 * Callbacks a view holder receives when it becomes selected and when that selection clears.
 */
package org.bridalor.cityscape.adapter.helper;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();

}
