/*
 * Interface for showing a given view or layout resource id in place of a view, reading the current
 * layout, and restoring the view.
 */
package org.bridalor.cityscape.widgets.varyview;

import android.content.Context;
import android.view.View;

public interface IVaryViewHelper {

    public void showLayout(View view);

    public void showLayout(int layoutId);

    public View getCurrentLayout();

    public void restoreView();

    public Context getContext();

    public View getView();

    public View inflate(int layoutId);

}
