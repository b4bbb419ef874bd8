/*
 * Stand-in for the AMap location SDK: receives a fix, or null when none could be had.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
