/*
 * Stand-in for the AMap search SDK: one geocoding match, made from a platform Address.
 */
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

    private final LatLonPoint latLonPoint;

    public GeocodeAddress(Address address) {
        latLonPoint = new LatLonPoint(address.getLatitude(), address.getLongitude());
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
