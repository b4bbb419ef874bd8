package org.bridalor.cityscape.helper;

import android.view.View;

/**
 * Wires view clicks to a presenter; the presenter must be a View.OnClickListener.
 */
public class EventHelper {

    public static void click(Object listener, View... views) {
        View.OnClickListener onClickListener = (View.OnClickListener) listener;
        for (View view : views) {
            view.setOnClickListener(onClickListener);
        }
    }
}
