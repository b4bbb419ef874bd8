/*
 * Tests two screens under Robolectric. LargeImageBrowseActivity saves the image being shown into
 * the app's external pictures directory. LocationActivity geocodes a city and address, then hands
 * a route to whichever map app is installed. The FedGeocoder shadow replaces the platform
 * Geocoder: tests put addresses into its static FED map, and a forward lookup answers from it by
 * exact name. feedFix plants a GPS last-known location, and the location tests keep tapping the
 * title's right button until an intent or toast appears.
 */
package org.bridalor.cityscape.ui;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okio.Okio;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.StandIn;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.ui.activities.LargeImageBrowseActivity;
import org.bridalor.cityscape.ui.activities.LocationActivity;
import org.bridalor.cityscape.utils.AppUtil;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.bridalor.cityscape.StandIn.click;
import static org.bridalor.cityscape.StandIn.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: the large image browser saving the shown image, and the location screen geocoding its
 * address (fed through the platform Geocoder the AMap stand-in hands on to).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesTest.FedGeocoder.class)
public class PlacesTest {

    /** Answers the address names fed to it; reverse geocoding finds nothing. */
    @Implements(Geocoder.class)
    public static class FedGeocoder {
        /**
         * Static, so it is shared by every test in the class. setUp clears it so one test's
         * addresses never answer in the next. The tests key it as city, a space, then address,
         * e.g. "上海 人民广场".
         */
        static final Map<String, Address> FED = new HashMap<>();

        /**
         * The listener is called synchronously, within this call. It receives one fed address, or
         * an empty list for an unknown name, and max is ignored.
         * addressTheGeocoderCannotFindReportsSearchFailed relies on the empty answer.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(FED.containsKey(name) ? Collections.singletonList(FED.get(name)) : Collections.<Address>emptyList());
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Every reverse lookup returns an empty list, whatever coordinates are asked.
            return Collections.emptyList();
        }
    }

    /**
     * This application serves as the context for the intents and as the source of the package and
     * location manager shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandIn.Fresh standIn = new StandIn.Fresh();

    @Before
    public void setUp() throws Exception {
        FedGeocoder.FED.clear();
    }

    /**
     * urls is the full image list, and current is the one to open on. setup() carries the activity
     * through create, start and resume before it is returned.
     */
    private LargeImageBrowseActivity browse(String current, String... urls) {
        Intent intent = new Intent(app, LargeImageBrowseActivity.class)
                .putExtra("image_urls", urls).putExtra("current_image_url", current);
        return Robolectric.buildActivity(LargeImageBrowseActivity.class, intent).setup().get();
    }

    /**
     * Waits for any dialog to appear. It then reads the first child of the appcompat custom frame
     * as a TextView, so the hint must be that first child.
     */
    private static String savedHint() throws Exception {
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup custom = (ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        return ((TextView) custom.getChildAt(0)).getText().toString();
    }

    @Test
    public void savesTheShownImageWithTheStandInsBytes() throws Exception {
        String[] urls = null;
        // Scans channel 103's first page for message 1003 and splits its comma-separated images.
        // The last match wins, and if there is none, urls stays null and urls[1] throws.
        for (Message message : RestNet.getMessageList("103", "", 0, 1, 1).toBlocking().first()) {
            urls = "1003".equals(message.getMsgid()) ? message.getImages().split(",") : urls;
        }
        LargeImageBrowseActivity activity = browse(urls[1], urls);

        // Opening on urls[1] selects pager item 1. With two images the index text reads "2/2".
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.large_image_viewpager)).getCurrentItem());
        assertEquals("2/2", text(activity, R.id.tv_large_image_index));

        click(activity.findViewById(R.id.img_right_save));
        assertEquals("已保存", savedHint());
        File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file may be saved. Its bytes must equal a fresh download of the same URL,
        // read whole through Okio.
        assertEquals(1, saved.length);
        try (InputStream in = new URL(urls[1]).openStream()) {
            assertArrayEquals(Okio.buffer(Okio.source(in)).readByteArray(), Files.readAllBytes(saved[0].toPath()));
        }
    }

    @Test
    public void failedDownloadSavesNothing() throws Exception {
        // The base URL comes from the cityscape.api system property. The added path names an
        // avatar that is expected to fail to download.
        String missing = System.getProperty("cityscape.api") + "avatar/nobody";
        LargeImageBrowseActivity activity = browse(missing, missing);

        click(activity.findViewById(R.id.img_right_save));
        assertEquals("保存失败", savedHint());
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // listFiles() returns null when the path is not a readable directory. Both null and an
        // empty array count as nothing saved.
        assertTrue(dir.listFiles() == null || dir.listFiles().length == 0);
    }

    /**
     * The address is URL-encoded as UTF-8 while the city is passed as is. The fed geocoder key
     * holds the plain text, e.g. "上海 人民广场".
     */
    private LocationActivity locate(String city, String address) throws Exception {
        Intent intent = new Intent(app, LocationActivity.class)
                .putExtra("addressStr", URLEncoder.encode(address, "utf-8")).putExtra("city", city);
        return Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
    }

    /**
     * The fine-location permission is granted first. The fix is stamped with the current time so
     * it counts as recent.
     */
    private void feedFix(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Only latitude and longitude are set. These become the route's destination, as the dlat and
     * dlon checks show.
     */
    private void feedAddress(String name, double latitude, double longitude) {
        Address address = new Address(Locale.CHINA);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        FedGeocoder.FED.put(name, address);
    }

    @Test
    public void geocodesTheAddressAndOpensTheInstalledMapApp() throws Exception {
        feedAddress("上海 人民广场", 31.2304, 121.4737);
        feedFix(31.2, 121.5);
        // Installing the GAO_DE_MAP package is what picks that app. The intent must target it, and
        // its query carries the fed coordinates with the address alone, without the city, as
        // dname.
        shadowOf(app.getPackageManager()).addPackage(AppUtil.GAO_DE_MAP);
        LocationActivity activity = locate("上海", "人民广场");

        // the fix comes back from a worker thread: tap until it is there
        StandIn.waitFor(() -> {
            click(activity.findViewById(R.id.tv_title_right));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppUtil.GAO_DE_MAP, map.getPackage());
        assertEquals("31.2304", map.getData().getQueryParameter("dlat"));
        assertEquals("121.4737", map.getData().getQueryParameter("dlon"));
        assertEquals("人民广场", map.getData().getQueryParameter("dname"));
    }

    @Test
    public void aFailedFirstFixIsNotKeptAndTheNextOneIs() throws Exception {
        feedAddress("上海 人民广场", 31.2304, 121.4737);
        shadowOf(app.getPackageManager()).addPackage(AppUtil.BAI_DU_MAP);
        // location is off: the first fix fails
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off while the activity is created, so its first location attempt
        // fails. GPS is then switched back on and a fix is fed.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationActivity activity = locate("上海", "人民广场");
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        feedFix(31.2, 121.5);
        StandIn.waitFor(() -> {
            click(activity.findViewById(R.id.tv_title_right));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        String route = shadowOf(activity).getNextStartedActivity().getDataString();
        // The route's origin must be the later fix, 31.2,121.5. The failed first attempt leaves
        // nothing behind that replaces it.
        assertTrue(route, route.startsWith("baidumap://map/direction?origin=latlng:31.2,121.5|"));
    }

    @Test
    public void withoutAMapAppSaysNoneWasFound() throws Exception {
        feedAddress("上海 人民广场", 31.2304, 121.4737);
        feedFix(31.2, 121.5);
        // No map package is added, so each tap can only end in the "none found" toast. The poll
        // stops as soon as that text is the latest toast.
        LocationActivity activity = locate("上海", "人民广场");

        StandIn.waitFor(() -> {
            click(activity.findViewById(R.id.tv_title_right));
            return "未找到可用的地图应用客户端".equals(ShadowToast.getTextOfLatestToast());
        });
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void addressTheGeocoderCannotFindReportsSearchFailed() throws Exception {
        feedFix(31.2, 121.5);
        // "无此地址" was never fed, so the geocoder answers with an empty list. The screen reports no
        // data as a toast after it starts.
        LocationActivity activity = locate("上海", "无此地址");
        StandIn.waitFor(() -> "对不起，没有搜索到相关数据！".equals(ShadowToast.getTextOfLatestToast()));

        // Tapping after the failed search only shows "搜索失败" and starts no activity.
        click(activity.findViewById(R.id.tv_title_right));
        assertEquals("搜索失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
