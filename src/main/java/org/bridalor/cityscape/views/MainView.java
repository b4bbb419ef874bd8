package org.bridalor.cityscape.views;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.view.ViewImpl;

/**
 * The launcher screen: a single container that MainActivity fills with DiscoverFragment.
 */
public class MainView extends ViewImpl {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void created() {
    }
}
