/*
 * Keeps the original view and whichever view fills its slot now; showLayout swaps the current one
 * out at its index in the parent, and the int overload and restoreView both go through it, so
 * every swap reuses the same slot and the same layout params.
 */
package org.bridalor.cityscape.widgets.varyview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps the given view in its parent for another layout, at the same index and with the same
 * layout params; restoreView puts the original view back.
 */
public class VaryViewHelper implements IVaryViewHelper {
    private View view;
    private View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
        this.currentView = view;
    }

    @Override
    public void showLayout(View layout) {
        // Asking for the layout already shown does nothing; without this it would be removed and
        // added again.
        if (layout == currentView) return;
        // The current view must sit in a ViewGroup here, or the lookups below fail.
        ViewGroup parent = (ViewGroup) currentView.getParent();
        int index = parent.indexOfChild(currentView);
        parent.removeViewAt(index);
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        // The original view's params go to every replacement, since a view from inflate gets none
        // from its XML root.
        parent.addView(layout, index, view.getLayoutParams());
        currentView = layout;
    }

    @Override
    public void showLayout(int layoutId) {
        showLayout(inflate(layoutId));
    }

    @Override
    public View getCurrentLayout() {
        return currentView;
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public View inflate(int layoutId) {
        // With a null root the inflated root's layout attributes are not applied; showLayout
        // supplies params instead.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null);
    }
}
