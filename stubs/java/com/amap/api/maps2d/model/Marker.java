/*
 * Stand-in for the AMap 2D map SDK: a marker on the map. Each change asks the map to redraw;
 * the map draws the icon at the position (by its anchor) and, once shown, the info text
 * (title, snippet) above it.
 */
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public final class Marker {

    private final Runnable redraw;
    private final MarkerOptions options;
    private LatLng position;
    private String title;
    private String snippet;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Runnable redraw) {
        this.options = options;
        this.redraw = redraw;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        redraw.run();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
        redraw.run();
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        redraw.run();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        redraw.run();
    }

    public String getInfoText() {
        if (!infoWindowShown || title == null) return null;
        return snippet == null ? title : title + " " + snippet;
    }

    public Bitmap getIcon() {
        return options.icon == null ? null : options.icon.bitmap;
    }

    public float getAnchorU() {
        return options.anchorU;
    }

    public float getAnchorV() {
        return options.anchorV;
    }
}
