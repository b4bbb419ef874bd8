/*
 * RecyclerView that decides, on each touch, whether its grandparent may intercept the gesture, so
 * an outer container can take over only when this list is at an edge. dispatchTouchEvent first
 * refreshes the first and last visible positions from the layout manager. It forbids interception
 * on a down, and on a move allows it for a mostly horizontal drag or a drag past the top or bottom
 * edge. It records topReached and bottomReached for isTop and isBottom.
 */
package org.bridalor.cityscape.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalRecyclerView extends RecyclerView implements ObservableView {

    private float downX;
    private float downY;

    /**
     * Per-span buffers for StaggeredGridLayoutManager, reused on every event.
     */
    private int[] lastVisiblePositions;
    private int[] firstVisiblePositions;

    private int lastVisiblePosition;
    private int firstVisiblePosition;

    private boolean topReached;
    private boolean bottomReached;

    public VerticalRecyclerView(Context context) {
        this(context, null);
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LayoutManager layoutManager = getLayoutManager();

        if (layoutManager != null) {
            if (layoutManager instanceof GridLayoutManager) {
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisiblePosition =
                        ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastVisiblePosition =
                        ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisiblePosition =
                        ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager =
                        (StaggeredGridLayoutManager) layoutManager;
                // The buffers are allocated once, with the span count at that moment.
                if (lastVisiblePositions == null) {
                    lastVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    firstVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
                lastVisiblePosition = findMax(lastVisiblePositions);
                firstVisiblePosition = findMin(firstVisiblePositions);
            }
        } else {
            // Only a missing layout manager throws; a type not listed above keeps the positions
            // from the previous event.
            throw new RuntimeException(
                    "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, " +
                            "GridLayoutManager and StaggeredGridLayoutManager");
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();

                // Needs a grandparent to exist. On each down it blocks the grandparent from
                // intercepting, so this list gets the gesture first.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);

                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = ev.getX() - downX;
                float deltaY = ev.getY() - downY;

                boolean edgeReached;
                // A move counts as vertical only if its vertical distance is larger than its
                // horizontal one; equal distances go to the horizontal branch.
                if (Math.abs(deltaY) > Math.abs(deltaX)) {
                    if (deltaY > 0) {  // 向下滑,手指在屏幕上向下移动
                        // top reached condition
                        edgeReached =
                                firstVisiblePosition == 0 && this.getChildAt(0).getTop() >= 0;
                        this.topReached = edgeReached;
                    } else {  // 向上滑, 手指在屏幕上向上移动
                        // bottom reached condition
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        // Bottom edge: with 10 items, lastVisiblePosition must be 9 or more and
                        // the last child's bottom must lie within the view's height. The
                        // pre-decrement turns the count into the last index.
                        edgeReached = visibleItemCount > 0 &&
                                lastVisiblePosition >= --totalItemCount &&
                                this.getChildAt(getChildCount() - 1).getBottom() <= getHeight();
                        this.bottomReached = edgeReached;
                    }
                } else {
                    // mostly horizontal move: let the parent intercept
                    edgeReached = true;
                }

                // At an edge, or on a horizontal drag, the grandparent may intercept; otherwise it
                // stays blocked and this list keeps scrolling.
                this.getParent().getParent().requestDisallowInterceptTouchEvent(!edgeReached);

                break;
            case MotionEvent.ACTION_UP:

                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Largest value: each step keeps the larger of value and max, so {3, 7, 5} gives 3, 7, 7 and
     * returns 7. The array must have at least one element.
     */
    private int findMax(int[] positions) {
        int max = positions[0];
        for (int value : positions) {
            if (value < max) {
                value = max;
            }
            max = value;
        }
        return max;
    }

    /**
     * Smallest value, mirroring findMax: {4, 2, 6} gives 4, 2, 2 and returns 2.
     */
    private int findMin(int[] positions) {
        int min = positions[0];
        for (int value : positions) {
            if (value >= min) {
                value = min;
            }
            min = value;
        }
        return min;
    }

    @Override
    public boolean isTop() {
        // Value computed on the last downward vertical move; horizontal and upward moves leave it
        // unchanged.
        return this.topReached;
    }

    @Override
    public boolean isBottom() {
        // Updated in the same way, but only on an upward vertical move.
        return this.bottomReached;
    }

}
