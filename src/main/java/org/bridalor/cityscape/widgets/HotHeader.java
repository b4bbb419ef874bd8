/*
 * Builds three equal-width text tabs from TITLES and keeps a single index, selected, as the only
 * selection state. Each tab stores its index as a tag. onClick reads that tag, updates selected,
 * repaints every tab through updateColors and then notifies the listener. The colour setters also
 * repaint at once, so they can be called before or after any selection.
 */
package org.bridalor.cityscape.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of the hot-chart choices: 0 the 24-hour chart, 1 the week chart, 2 the video chart. The
 * first is selected at the start; picking another one recolours the row and tells the listener.
 */
public class HotHeader extends LinearLayout implements View.OnClickListener {
    private static final String[] TITLES = {"24小时热点", "一周热点", "视频热点"};

    private TextView[] items = new TextView[TITLES.length];
    /**
     * Starts at 0, so the first tab is selected without any click.
     */
    private int selected;
    private int normalColor = Color.GRAY;
    private int selectColor = Color.BLACK;
    private OnSelectChangeListener selectChangeListener;

    public HotHeader(Context context) {
        this(context, null);
    }

    public HotHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 12 dp converted to pixels for the current screen; at density 3 that is 36 px above and
        // below each title.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < TITLES.length; i++) {
            TextView item = new TextView(context);
            item.setText(TITLES[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            item.setTag(i);
            item.setOnClickListener(this);
            // A width of 0 with weight 1 splits the row's width equally among the three tabs.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            items[i] = item;
        }
        updateColors();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        updateColors();
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        updateColors();
    }

    public void setSelectChangeListener(OnSelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // Tapping the tab that is already selected does nothing, so the listener hears only real
        // changes.
        if (position == selected) return;
        selected = position;
        updateColors();
        if (selectChangeListener != null) selectChangeListener.onSelectedChanged(position);
    }

    private void updateColors() {
        for (int i = 0; i < items.length; i++) {
            items[i].setTextColor(i == selected ? selectColor : normalColor);
        }
    }

    public interface OnSelectChangeListener {
        void onSelectedChanged(int position);
    }
}
