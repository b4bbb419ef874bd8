/*
 * Stand-in for the AMap 2D map SDK: a marker image.
 */
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
