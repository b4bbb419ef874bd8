/*
 * Stand-in for the AMap 2D map SDK: which map controls are shown. The stand-in map draws no
 * controls, so the settings change nothing.
 */
package com.amap.api.maps2d;

public final class UiSettings {

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
