package org.bridalor.cityscape.widgets;

/**
 * A scrolling view that tells whether its last drag reached its top or bottom edge.
 */
public interface ObservableView {

    boolean isTop();

    boolean isBottom();
}
