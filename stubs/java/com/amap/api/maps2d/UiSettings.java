/*
 * Stand-in for the AMap 2D map SDK: which map controls are shown. The stand-in map draws no
 * controls, so the settings are only kept.
 */
package com.amap.api.maps2d;

public final class UiSettings {

    private boolean scaleControlsEnabled = true;
    private boolean myLocationButtonEnabled;

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
