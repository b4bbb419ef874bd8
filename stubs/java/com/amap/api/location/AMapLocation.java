/*
 * Stand-in for the AMap location SDK: a platform Location plus the city it lies in, or a failed
 * fix with no position and an error code other than 0.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String city;
    private final int errorCode;

    public AMapLocation(Location location, String city) {
        super(location);
        this.city = city;
        this.errorCode = 0;
    }

    AMapLocation(int errorCode) {
        super("");
        this.city = null;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }
}
