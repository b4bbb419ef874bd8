/*
 * Stand-in for the AMap 2D map SDK: turns map positions into view pixels and back (Web Mercator,
 * 256-pixel tiles, the camera target at the view's centre).
 */
package com.amap.api.maps2d;

import android.graphics.Point;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double worldX(double longitude, float zoom) {
        return (longitude + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    static double worldY(double latitude, float zoom) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256 * Math.pow(2, zoom);
    }

    public Point toScreenLocation(LatLng position) {
        float z = camera.zoom;
        return new Point((int) Math.round(worldX(position.longitude, z) - worldX(camera.target.longitude, z) + width / 2.0),
                (int) Math.round(worldY(position.latitude, z) - worldY(camera.target.latitude, z) + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        float z = camera.zoom;
        double size = 256 * Math.pow(2, z);
        double x = worldX(camera.target.longitude, z) + point.x - width / 2.0;
        double y = worldY(camera.target.latitude, z) + point.y - height / 2.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(latitude, x / size * 360 - 180);
    }
}
