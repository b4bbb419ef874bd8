package org.bridalor.cityscape.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide overlay over the whole window: each page shows its tip images on a backdrop colour. A
 * tap turns to the next page, and the overlay goes away after the last one.
 */
public class GuideHelper {
    private static final long AUTO_PLAY_DELAY = 3000;

    private Activity activity;
    private int backgroundColor;
    private List<TipData[]> pages = new ArrayList<>();
    private FrameLayout layout;
    private int currentPage = -1;

    public GuideHelper(Activity activity) {
        this.activity = activity;
    }

    public void setBackground(int color) {
        this.backgroundColor = color;
    }

    public void addPage(TipData... tips) {
        pages.add(tips);
    }

    /**
     * With autoPlay the pages also turn by themselves every 3 seconds.
     */
    public void show(final boolean autoPlay) {
        if (pages.isEmpty()) return;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layout = new FrameLayout(activity);
        layout.setBackgroundColor(backgroundColor);
        layout.setClickable(true);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPage(decor, autoPlay);
            }
        });
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nextPage(decor, autoPlay);
    }

    private void nextPage(final ViewGroup decor, final boolean autoPlay) {
        layout.removeAllViews();
        currentPage++;
        if (currentPage >= pages.size()) {
            decor.removeView(layout);
            return;
        }
        for (TipData tip : pages.get(currentPage)) {
            ImageView image = new ImageView(activity);
            image.setImageResource(tip.imageRes);
            image.setTranslationX(tip.offsetX);
            image.setTranslationY(tip.offsetY);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, tip.gravity);
            if (tip.targets.length == 0) {
                layout.addView(image, params);
            } else {
                // Placed by gravity inside the area the target views cover on screen.
                Rect area = tip.targetArea();
                FrameLayout anchor = new FrameLayout(activity);
                anchor.addView(image, params);
                FrameLayout.LayoutParams anchorParams = new FrameLayout.LayoutParams(area.width(), area.height());
                anchorParams.leftMargin = area.left;
                anchorParams.topMargin = area.top;
                layout.addView(anchor, anchorParams);
            }
        }
        if (autoPlay) {
            final int page = currentPage;
            layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped when a tap has already turned the page.
                    if (page == currentPage) nextPage(decor, true);
                }
            }, AUTO_PLAY_DELAY);
        }
    }

    /**
     * One tip image placed by gravity, on the whole window or, when target views are given, on
     * the area they cover; setLocation shifts it by x and y pixels from there.
     */
    public static class TipData {
        private int imageRes;
        private int gravity;
        private View[] targets;
        private int offsetX;
        private int offsetY;

        public TipData(int imageRes, int gravity, View... targets) {
            this.imageRes = imageRes;
            this.gravity = gravity;
            this.targets = targets;
        }

        public void setLocation(int x, int y) {
            this.offsetX = x;
            this.offsetY = y;
        }

        private Rect targetArea() {
            Rect area = new Rect();
            int[] location = new int[2];
            for (View target : targets) {
                target.getLocationOnScreen(location);
                area.union(location[0], location[1], location[0] + target.getWidth(), location[1] + target.getHeight());
            }
            return area;
        }
    }
}
