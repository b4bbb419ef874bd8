/*
 * Shows a destination address on a map and, on request, hands navigation off to an installed
 * external map app. The address and city come from intent extras, with the address URL-decoded
 * first, and the view resolves them to a target point and a current location. The map view
 * receives the create and save-state calls. navigateToMap needs both points before it picks an
 * app: with both clients installed it shows a menu whose choices call back into onFirstClick and
 * onSecondClick, and with only one it calls the matching callback directly.
 */
package org.bridalor.cityscape.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.utils.AppUtil;
import org.bridalor.cityscape.utils.DialogUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.IntentUtil;
import org.bridalor.cityscape.utils.ToastUtil;
import org.bridalor.cityscape.views.LocationView;

public class LocationActivity extends SwipeBackActivityPresenterImpl<LocationView> implements View.OnClickListener, DialogUtils.OnThirdDialogListener {

    private String address;
    private String city;
    /**
     * Searched point for the address, stored by navigateToMap and read by the click callbacks, so
     * those callbacks rely on navigateToMap having run first.
     */
    private LatLonPoint geoPoint;
    private LatLonPoint locationPoint;

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // The map view gets the saved state before initData asks it to search.
        mView.onCreate(savedInstance);
        initData();
    }

    private void initData() {
        address = getIntent().getStringExtra("addressStr");
        city = getIntent().getStringExtra("city");
        try {
            // The address extra arrives URL-encoded as UTF-8. If decoding throws, the raw string
            // is kept.
            address = URLDecoder.decode(address, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mView.fetchData(city, address);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the map view can save its own state alongside the activity's.
        mView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_title_arrow:
                    finish();
                    break;
                case R.id.tv_title_right:
                    navigateToMap(v);
                    break;
            }
        }
    }

    private void navigateToMap(View anchor) {
        geoPoint = mView.getTargetPoint();
        // A null target means the address search did not resolve, so a toast is shown and nothing
        // is launched.
        if (geoPoint == null) {
            ToastUtil.showShort(this, "搜索失败");
            return;
        }
        locationPoint = mView.getCurrentLocation();
        if (locationPoint == null) {
            ToastUtil.showShort(this, "定位失败");
            return;
        }
        boolean isBaiDuMapInstalled = AppUtil.hasBaiDuMap(this);
        boolean isGaoDeMapInstalled = AppUtil.hasGaoDeMap(this);
        // Both apps installed shows a menu anchored at the tapped view, one app goes straight to
        // it, and none shows a toast.
        if (isBaiDuMapInstalled && isGaoDeMapInstalled) {
            DialogUtils.showMapMenu(anchor, this);
        } else if (isBaiDuMapInstalled) {
            onFirstClick();
        } else if (isGaoDeMapInstalled) {
            onSecondClick();
        } else {
            ToastUtil.showShort(this, "未找到可用的地图应用客户端");
        }
    }

    @Override
    public void onFirstClick() {
        // The BaiDu route gets start and end points plus address and city, while the GaoDe call
        // below passes only the destination and address.
        IntentUtil.linkBaiDuMap(this, locationPoint, geoPoint, address, city);
    }

    @Override
    public void onSecondClick() {
        IntentUtil.linkGaoDeMap(this, geoPoint, address);
    }

    /**
     * The third menu choice does nothing here.
     */
    @Override
    public void onThirdClick() {

    }
}
