package org.bridalor.cityscape.wraper;

import android.view.View;

public abstract class OnClickEvent implements View.OnClickListener {
    /**
     * Static, so shared by every listener: clicks on different views also suppress each other.
     */
    public static long lastTime = 0;

    @Override
    public void onClick(View v) {
        if (!isDoubleClick()) {
            singleClick(v);
        }
    }


    // A click within 500 ms of the previous one counts as a double click.
    public boolean isDoubleClick() {
        boolean isDoubleClick = false;
        if (System.currentTimeMillis() - lastTime < 500) {
            isDoubleClick = true;
        }
        // Also reset on ignored clicks.
        lastTime = System.currentTimeMillis();
        return isDoubleClick;
    }

    public abstract void singleClick(View v);
}
