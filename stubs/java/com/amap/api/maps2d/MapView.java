/*
 * Stand-in for the AMap 2D map view: a plain FrameLayout that draws its AMap's markers (with
 * their info text) and the my-location fix on a blank background, and hands taps on a marker to
 * the marker click listener. The camera survives onSaveInstanceState/onCreate.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends FrameLayout {

    private static final String KEY_CAMERA = "amap_camera";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (saved != null) getMap().camera = new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2]);
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = getMap().camera;
        outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
        // nothing runs in the background to pause: the stand-in draws only when asked
    }

    public void onDestroy() {
        if (map != null) map.setMyLocationEnabled(false);
    }

    private RectF bounds(Marker marker, Projection projection) {
        Bitmap icon = marker.getIcon();
        if (icon == null || marker.getPosition() == null) return null;
        Point p = projection.toScreenLocation(marker.getPosition());
        float left = p.x - icon.getWidth() * marker.getAnchorU();
        float top = p.y - icon.getHeight() * marker.getAnchorV();
        return new RectF(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(237, 234, 226));
        AMap amap = getMap();
        Projection projection = amap.getProjection();
        if (amap.myLocation != null) {
            Point p = projection.toScreenLocation(new LatLng(amap.myLocation.getLatitude(), amap.myLocation.getLongitude()));
            paint.setColor(Color.rgb(30, 136, 229));
            canvas.drawCircle(p.x, p.y, paint.getTextSize() / 2, paint);
        }
        for (Marker marker : amap.markers) {
            RectF r = bounds(marker, projection);
            if (r == null) continue;
            canvas.drawBitmap(marker.getIcon(), r.left, r.top, null);
            String info = marker.getInfoText();
            if (info != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(info, r.centerX() - paint.measureText(info) / 2, r.top - paint.descent(), paint);
            }
        }
    }

    /**
     * Touches never move the camera here, unlike the real map view, which pans and zooms with drag
     * and pinch gestures. This one only looks for a marker under a finger that is lifted, and it
     * takes every touch event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AMap amap = getMap();
        if (event.getAction() == MotionEvent.ACTION_UP && amap.markerClickListener != null) {
            Projection projection = amap.getProjection();
            for (int i = amap.markers.size() - 1; i >= 0; i--) {
                RectF r = bounds(amap.markers.get(i), projection);
                if (r != null && r.contains(event.getX(), event.getY())) {
                    amap.markerClickListener.onMarkerClick(amap.markers.get(i));
                    break;
                }
            }
        }
        return true;
    }
}
