/*
 * Stand-in for the AMap location SDK's client, on the platform's LocationManager and Geocoder:
 * startLocation gives the newest last-known fix of the mode's providers, or else waits for one
 * update; the city comes from reverse geocoding. Without permission or provider the listener
 * gets a failed fix (error code 1). Like the SDK's default continuous mode, it locates again
 * every two seconds until onDestroy. A run feeds the fix through LocationManager and the city
 * through the client's Geocoder.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {

    private final Geocoder geocoder;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean destroyed;

    private final Runnable again = new Runnable() {
        @Override
        public void run() {
            if (!destroyed) startLocation();
        }
    };

    private final LocationListener updateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationManager.removeUpdates(this);
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        geocoder = new Geocoder(context);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        try {
            Location best = null;
            String enabled = null;
            for (String provider : option.mode.providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
                if (enabled == null && locationManager.isProviderEnabled(provider)) enabled = provider;
            }
            if (best != null) {
                deliver(best);
            } else if (enabled != null) {
                locationManager.requestSingleUpdate(enabled, updateListener, Looper.getMainLooper());
            } else {
                deliver(null);
            }
        } catch (SecurityException e) {
            deliver(null);
        }
    }

    private void deliver(final Location location) {
        if (location == null) {
            post(new AMapLocation(1));
            return;
        }
        new Thread() {
            @Override
            public void run() {
                String city = null;
                try {
                    List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) city = found.get(0).getLocality();
                } catch (Exception ignored) {
                    // no city without a geocoder answer
                }
                post(new AMapLocation(location, city));
            }
        }.start();
    }

    private void post(final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onLocationChanged(location);
                mainHandler.postDelayed(again, 2000);
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        locationManager.removeUpdates(updateListener);
    }
}
