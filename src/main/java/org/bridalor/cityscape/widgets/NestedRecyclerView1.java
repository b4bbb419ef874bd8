/*
 * RecyclerView that stops handling its own touch scrolling once a drag moves vertically beyond the
 * touch slop.
 */
package org.bridalor.cityscape.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class NestedRecyclerView1 extends RecyclerView {

    private int touchSlop;
    private float downY;

    public NestedRecyclerView1(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public NestedRecyclerView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point. With a slop of 24px and a down at
                // y=100, a move to y=120 still reaches RecyclerView, while a move to y=130 is
                // consumed here without scrolling. Horizontal distance is not checked.
                if (Math.abs(e.getY() - downY) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(e);
    }


}
