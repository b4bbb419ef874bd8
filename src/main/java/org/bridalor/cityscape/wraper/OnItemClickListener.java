package org.bridalor.cityscape.wraper;

/**
 * Click on a row or page that stands for one item, e.g. a banner or a favorite.
 */
public interface OnItemClickListener<T> {

    void onItemClick(T t);
}
