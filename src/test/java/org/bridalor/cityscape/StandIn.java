package org.bridalor.cityscape;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.StandInServer;

import org.bridalor.cityscape.bean.Category;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.ui.activities.DetailActivity;
import org.bridalor.cityscape.ui.activities.MainActivity;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: a fresh backend stand-in on a free loopback port, which the app's "cityscape.api"
 * setting points at, and a wait that runs the main looper until the app has what a test asks for;
 * taps, screens and texts as a user meets them, and what the stand-in holds.
 */
public final class StandIn {

    private static long lastClick;

    private StandIn() {
    }

    public static HttpServer start() throws IOException {
        HttpServer server = StandInServer.start(0);
        System.setProperty("cityscape.api", StandInServer.url(server));
        return server;
    }

    /**
     * A fresh stand-in for each test, as a JUnit rule: started before the test, stopped after it.
     */
    public static final class Fresh extends ExternalResource {
        private HttpServer server;

        @Override
        protected void before() throws IOException {
            server = start();
        }

        @Override
        protected void after() {
            server.stop(0);
            // The test's screens leave the window manager (MainActivity is never destroyed: its
            // onDestroy exits), so none is laid out while Robolectric sets up the next test.
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String name : windows.getViewRootNames()) {
                windows.removeView(windows.getRootView(name), true);
            }
        }

        /** Stops the stand-in: from now on the app finds no server. */
        public void stop() {
            server.stop(0);
        }

        /** A fresh stand-in again, after stop(). */
        public void restart() throws IOException {
            server = start();
        }

        public String url() {
            return StandInServer.url(server);
        }
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /**
     * A tap that FastClickUtil lets through: the clock first moves a second past the last tap, which
     * may be one of an earlier test (Robolectric's clock starts again with each test, the app's
     * statics do not).
     */
    public static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, lastClick - SystemClock.elapsedRealtime())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        lastClick = SystemClock.elapsedRealtime();
        view.performClick();
    }

    /**
     * The app's start: its launcher MainActivity, created and shown.
     */
    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * A message's detail page, opened as the app's lists open it.
     */
    public static DetailActivity openDetail(Message message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("message", message);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /**
     * The screen that from started last, created and shown.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The seed account (13800000000, password 123456), signed in on the stand-in.
     */
    public static User seedUser() {
        return new Gson().fromJson(RestNet.login("13800000000", "123456").toBlocking().first().get("msg"), User.class);
    }

    /**
     * The data the stand-in answers to a GET of this path and query, e.g. "standin/feedback".
     */
    public static JsonElement ask(String path) throws IOException {
        URL url = new URL(System.getProperty("cityscape.api") + path);
        return new Gson().fromJson(new InputStreamReader(url.openStream(), "UTF-8"), JsonObject.class).get("data");
    }

    /**
     * The cids this device has ordered on the stand-in, first to last.
     */
    public static List<String> orderedCids(Context context) {
        return cids(RestNet.getOrderedCategory(DeviceUtils.getUUID(context), "0", 1).toBlocking().first());
    }

    public static List<String> cids(List<Category> categories) {
        List<String> cids = new ArrayList<>();
        for (Category c : categories) {
            cids.add(c.getCid());
        }
        return cids;
    }

    public static List<String> msgids(List<Message> messages) {
        List<String> ids = new ArrayList<>();
        for (Message m : messages) {
            ids.add(m.getMsgid());
        }
        return ids;
    }

    /**
     * The names on Discover's category tabs.
     */
    public static List<String> tabs(Activity main) {
        SmartTabLayout tabs = (SmartTabLayout) main.findViewById(R.id.viewpagertab);
        List<String> names = new ArrayList<>();
        for (int i = 0; tabs.getTabAt(i) != null; i++) {
            names.add(((TextView) tabs.getTabAt(i)).getText().toString());
        }
        return names;
    }

    public static void waitRow(ViewGroup list, String... texts) throws Exception {
        waitFor(() -> find(list, texts) != null);
    }

    /**
     * The child of list showing all the texts given, or null.
     */
    public static View find(ViewGroup list, String... texts) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).containsAll(Arrays.asList(texts))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The texts of the visible TextViews in view, depth first.
     */
    public static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
