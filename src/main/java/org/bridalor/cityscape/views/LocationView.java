/*
 * Shows a map that geocodes a city and address into a target point, moves one marker there, and
 * takes one device location fix. created() runs initMap, which gets the map, adds the single
 * marker and registers this object as the map's location source and as its geocode, marker-click
 * and camera listener. fetchData must come after that, because it uses geocodeSearch and marker.
 * The geocode callback stores targetPoint and moves the camera and marker there, and a marker
 * click replays a bouncing drop onto that point. The host must forward its lifecycle calls to the
 * MapView through onCreate, onSaveInstanceState, onResume, onPause and onDestroy.
 */
package org.bridalor.cityscape.views;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.ToastUtil;
import org.bridalor.cityscape.view.ViewImpl;
import org.bridalor.cityscape.wraper.WeakHandler;

public class LocationView extends ViewImpl implements AMapLocationListener, AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;

    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;

    @BindView(R.id.location_map_view)
    MapView locationMapView;

    @BindView(R.id.location_loading)
    ImageView mLocationLoading;

    private AMap aMap;

    /**
     * Device position from the last error-free fix; stays null until onLocationChanged receives
     * one.
     */
    private LatLonPoint currentLocation = null;
    /**
     * Point of the first geocode match; null until onGeocodeSearched succeeds, and jumpPoint reads
     * it to place the marker.
     */
    private LatLonPoint targetPoint = null;
    /**
     * Non-null only from activate until the first good fix, deactivate or onDestroy; activate
     * checks for null so it never starts a second client.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private String address;
    private String keyword;
    private String city;
    private String cityName;

    private GeocodeSearch geocodeSearch;

    /**
     * The one marker created in initMap and reused for every geocode result and every bounce.
     */
    private Marker marker;

    /**
     * True while the loading-image fade runs, so further camera-finish events do not start another
     * fade.
     */
    private boolean animating;

    @Override
    public int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, ivTitleArrow, tvTitleRight);
    }

    @Override
    public void created() {
        initMap();
    }

    /**
     * Starts an asynchronous geocode whose result arrives in onGeocodeSearched; geocodeSearch is
     * only built in initMap, so created() must run first.
     */
    public void fetchData(String city, String address) {
        if (marker!=null)
            marker.setTitle(address);
        GeocodeQuery query = new GeocodeQuery(address, city);
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    public LatLonPoint getTargetPoint() {
        return targetPoint;
    }

    public LatLonPoint getCurrentLocation() {
        return currentLocation;
    }

    private void initMap() {
        // Map and marker are made only once, but the setup below runs on each call and replaces
        // geocodeSearch.
        if (aMap == null) {
            aMap = locationMapView.getMap();
            // An anchor of 0.5, 0.5 centers the icon on the marker's position.
            marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            getContext().getResources(), R.drawable.icon_location)))
                    .draggable(false));
        }
        geocodeSearch = new GeocodeSearch(getContext());
        geocodeSearch.setOnGeocodeSearchListener(this);
        // Setting the location source before enabling my-location lets the map call activate and
        // deactivate on this object.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    private void moveCameraTo(LatLng latLng) {
        // Bounds that hold only one point, with 10 pixels of padding, center the camera on latLng.
        LatLngBounds bounds = new LatLngBounds.Builder().include(latLng).build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (aMap != null) {
            jumpPoint(marker);
        }
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs after the bounce starts.
        return false;
    }

    /**
     * Drops the marker onto targetPoint: it starts 100 screen pixels above that point and is moved
     * toward it every 16 ms along a bounce curve that lasts 1500 ms.
     */
    public void jumpPoint(final Marker marker) {
        final WeakHandler handler = new WeakHandler();
        final long startTime = SystemClock.uptimeMillis();
        final Projection proj = aMap.getProjection();
        // Converts to screen pixels, shifts up by 100 because screen y grows downward, and
        // converts back to find the start position.
        Point startPoint = proj.toScreenLocation(toLatLng(targetPoint));
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                // t weights the blend: 0 keeps startLatLng and 1 reaches targetPoint; for example,
                // at 750 ms elapsed the interpolator gets 0.5, and from 1500 ms on the bounce
                // curve yields about 1.
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * targetPoint.getLongitude() + (1 - t) * startLatLng.longitude;
                double lat = t * targetPoint.getLatitude() + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                aMap.invalidate();
                if (t < 1.0) {
                    // Reposts this same Runnable about 60 times a second until t reaches 1.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * The MapView needs these forwarded host callbacks to create, save and restore its map state.
     */
    public void onCreate(Bundle savedInstanceState) {
        locationMapView.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        locationMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        locationMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        locationMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationMapView != null) {
            locationMapView.onDestroy();
        }
        // A client remains only if no good fix arrived; otherwise onLocationChanged already
        // destroyed it.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Result code 1000 is treated as success; any other code is shown raw in a toast.
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                // Only the first match is used.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                LatLng latLng = toLatLng(address.getLatLonPoint());
                targetPoint = address.getLatLonPoint();
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
                marker.setSnippet(latLng.toString());
                marker.setPosition(latLng);
                marker.showInfoWindow();
                // After the animated move to zoom 15, recenters with the single-point bounds from
                // moveCameraTo.
                moveCameraTo(toLatLng(targetPoint));
            } else {
                // A successful search without matches shows a not-found toast.
                ToastUtil.showShort(getContext(), "对不起，没有搜索到相关数据！");
            }
        } else {
            ToastUtil.showShort(getContext(), rCode);
        }
    }

    /**
     * Copies latitude and longitude from the search API's point type into the map API's type;
     * point must not be null.
     */
    private LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        if (locationClient == null) {
            // The application context keeps the client from holding on to the host screen.
            locationClient = new AMapLocationClient(getContext().getApplicationContext());
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationListener(this);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Called by the map and by onLocationChanged; clears both fields so a later activate
        // builds a fresh client.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A failed fix (error code other than 0) is not kept, and the client goes on locating.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            currentLocation = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            city = aMapLocation.getCity();
            // Stops after the first fix, so only one location fix is ever taken.
            deactivate();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LogUtil.d("onCameraChange " + cameraPosition.toString());
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtil.d("onCameraChangeFinish " + cameraPosition.toString());
        // Fades only when the loading image is still shown and no fade is running; once it is
        // GONE, later camera moves do nothing.
        if (mLocationLoading.getVisibility() != View.GONE && !animating) {
            animating = true;
            // Linear fade to alpha 0 over 2000 ms; the end listener hides the view and clears
            // animating.
            ViewPropertyAnimator.animate(mLocationLoading).alpha(0).setInterpolator(new LinearInterpolator())
                    .setDuration(2000).setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    mLocationLoading.setVisibility(View.GONE);
                    animating = false;
                }
            });
        }
    }
}
