/*
 * Stand-in for the AMap search SDK's geocoder, on the platform's Geocoder (its listener form from
 * Android 13, a worker thread before). The result comes back on the main thread with AMap's
 * codes: 1000 success, 1804 geocoder/network failure, 1901 empty query. Each search keeps its
 * Geocoder, which is where a run feeds the addresses.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {

        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final int MAX_RESULTS = 10;

    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        geocoder = new Geocoder(context);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        if (TextUtils.isEmpty(query.getLocationName())) {
            answer(null, 1901);
            return;
        }
        // The city is only put in front of the name for the platform geocoder to read, whereas the
        // AMap SDK uses it as a separate limit on the search area.
        final String name = TextUtils.isEmpty(query.getCity()) ? query.getLocationName()
                : query.getCity() + " " + query.getLocationName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(name, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(addresses, 1000);
                }

                @Override
                public void onError(String errorMessage) {
                    answer(null, 1804);
                }
            });
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    answer(geocoder.getFromLocationName(name, MAX_RESULTS), 1000);
                } catch (Exception e) {
                    answer(null, 1804);
                }
            }
        }.start();
    }

    /**
     * Matches without coordinates are left out.
     */
    private void answer(List<Address> addresses, final int rCode) {
        final List<GeocodeAddress> found = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                if (address.hasLatitude() && address.hasLongitude()) found.add(new GeocodeAddress(address));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGeocodeSearched(rCode == 1000 ? new GeocodeResult(found) : null, rCode);
            }
        });
    }
}
