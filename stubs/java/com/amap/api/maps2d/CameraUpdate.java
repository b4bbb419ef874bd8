/*
 * Stand-in for the AMap 2D map SDK: a camera move, to a position and zoom or to fit a bounds.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdate {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * A bounds is centred and gets the closest zoom at which it fits the view less the padding.
     */
    CameraPosition resolve(int width, int height, CameraPosition current) {
        if (bounds == null) return new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        double spanX = Projection.worldX(bounds.northeast.longitude, 0) - Projection.worldX(bounds.southwest.longitude, 0);
        double spanY = Projection.worldY(bounds.southwest.latitude, 0) - Projection.worldY(bounds.northeast.latitude, 0);
        double fit = MAX_ZOOM;
        if (spanX > 0) fit = Math.min(fit, Math.log((width - 2 * padding) / spanX) / Math.log(2));
        if (spanY > 0) fit = Math.min(fit, Math.log((height - 2 * padding) / spanY) / Math.log(2));
        if (Double.isNaN(fit)) fit = current.zoom;
        return new CameraPosition(centre, (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fit)));
    }
}
