/*
 * Exercises the app's push handling under Robolectric. A JPush custom message must become a
 * notification whose content intent stacks DetailActivity over MainActivity, and a clicked Xiaomi
 * push must start the same pair. Messages without a msgid show nothing, and the is_push setting
 * decides whether push comes back after a connectivity change or a restart. Broadcasts and
 * notification posting run on the main looper, so the helpers idle it before reading results. The
 * last test stops and restarts the StandIn server around a connectivity broadcast to check that an
 * open DetailActivity fetches its like count again.
 */
package org.bridalor.cityscape.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.StandIn;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.ui.activities.DetailActivity;
import org.bridalor.cityscape.ui.activities.MainActivity;
import org.bridalor.cityscape.utils.PushUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push and system broadcasts from the app's start: App registers JPush (this is not a Xiaomi
 * phone), the JPush stand-in broadcasts a custom message to JpReceiver, and connectivity changes
 * reach CityFunReceiver and InstallReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A new StandIn server per test. extras() and the Xiaomi payload embed its URL, and the last
     * test stops and restarts it.
     */
    @Rule
    public final StandIn.Fresh standIn = new StandIn.Fresh();

    /**
     * Every broadcast, system-service lookup and delivery in these tests goes through this one
     * application instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Records each Boolean posted under the net_changed tag. Two receivers handle connectivity, so
     * one change is expected to add two entries.
     */
    public static class NetListener {
        final List<Boolean> posted = new ArrayList<>();

        @Subscribe(tags = @Tag("net_changed"))
        public void onNetChanged(Boolean connected) {
            posted.add(connected);
        }
    }

    /**
     * Builds the JSON extras of a JPush custom message for the given msgid. The url points at the
     * StandIn page for that msgid, and title and desc are the values the first test expects as the
     * notification's title and text.
     */
    private String extras(String msgid) {
        return "{\"msgid\":\"" + msgid + "\",\"title\":\"地铁五号线南延段开通试运营\",\"url\":\""
                + standIn.url() + "page?msgid=" + msgid + "\",\"image\":\"img/m1001.png\","
                + "\"channelid\":\"1\",\"time\":1765440000,\"desc\":\"设站六座\",\"video\":\"\"}";
    }

    private List<Notification> notifications() {
        // Notifications are posted through the main looper, so it is idled first; otherwise one
        // from the latest delivery could still be pending.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void connectivityChanged() {
        // The broadcast reaches registered receivers only once the main looper runs, hence the
        // idle right after sending.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jpushMessageNotifiesAndOpensDetailOverMain() throws Exception {
        // deliver's result follows registration: it is asserted true here while push is on, and
        // false after PushUtil.unRegisterPush below.
        assertTrue(JPushInterface.deliver(app, "", extras("1001")));

        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("地铁五号线南延段开通试运营", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("设站六座", n.extras.getString(Notification.EXTRA_TEXT));

        // The saved intents come in stack order: MainActivity at index 0 sits underneath, and
        // DetailActivity at index 1 is on top.
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), intents[0].getComponent().getClassName());
        Intent detail = intents[1];
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The message travels as a Parcelable extra under the key message, carrying the msgid from
        // the extras.
        Message message = detail.getParcelableExtra("message");
        assertEquals("1001", message.getMsgid());

        // Tapping it opens the message's page and counts the push click on the server.
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, detail).create();
        // The WebView loads the url from the extras with &uuid= and a device value appended, which
        // is why only the prefix is compared.
        String url = shadowOf((WebView) controller.get().findViewById(R.id.detail_web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(standIn.url() + "page?msgid=1001&uuid="));
        controller.start().resume();
        // Each ask counts one click too, so the app's own click has landed once an ask sees one more.
        final int[] asks = {0};
        StandIn.waitFor(() -> RestNet.analyticsNotificationClickCount("1001", "test", "0").toBlocking().single()
                .getAsJsonObject("data").get("clicks").getAsInt() == ++asks[0] + 1);
    }

    @Test
    public void clickedXiaomiNotificationOpensDetailOverMain() {
        MiPushMessage push = new MiPushMessage();
        push.setTitle("地铁五号线南延段开通试运营");
        // This payload uses images instead of image and has no title key. The title comes from
        // setTitle, and the checks below show it lands on the Message.
        push.setContent("{\"msgid\":\"1001\",\"channelid\":\"1\",\"url\":\"" + standIn.url()
                + "page?msgid=1001\",\"images\":\"img/m1001.png\",\"video\":\"\"}");
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, push));
        shadowOf(Looper.getMainLooper()).idle();

        // The last started comes first: detail, then main under it.
        ShadowApplication shadowApp = shadowOf(app);
        Intent detail = shadowApp.getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        Message message = detail.getParcelableExtra("message");
        assertEquals("1001", message.getMsgid());
        assertEquals("地铁五号线南延段开通试运营", message.getTitle());
        // A detail intent started from a clicked Xiaomi push carries push set to true.
        assertTrue(detail.getBooleanExtra("push", false));
    }

    @Test
    public void messagesWithoutMsgidOrWithPushOffShowNothing() throws Exception {
        // A JSON object without a msgid and an empty string are both accepted by deliver, since
        // push is on, yet neither produces a notification.
        assertTrue(JPushInterface.deliver(app, "", "{\"title\":\"无编号\"}"));
        assertTrue(JPushInterface.deliver(app, "", ""));
        assertTrue(notifications().isEmpty());

        // Push switched off in the settings stays off when the network comes back.
        SPUtils.putBoolean(app, "app_sp", "is_push", false);
        PushUtil.unRegisterPush(app);
        connectivityChanged();
        assertFalse(JPushInterface.deliver(app, "", extras("1001")));
        // and when the app starts again
        app.onCreate();
        assertFalse(JPushInterface.deliver(app, "", extras("1001")));

        // With the setting on, a connectivity change resumes push.
        SPUtils.putBoolean(app, "app_sp", "is_push", true);
        // Only the flag is set back and no register call is made, so it is the connectivity
        // broadcast that turns push back on.
        connectivityChanged();
        assertTrue(JPushInterface.deliver(app, "", extras("1001")));
        // Exactly one notification shows: the deliveries refused while push was off left none
        // behind.
        assertEquals(1, notifications().size());
    }

    @Test
    public void connectivityChangeMakesDetailFetchItsOptions() throws Exception {
        // The server is stopped before the screen opens, so the screen's first fetch fails.
        standIn.stop();
        Message message = new Message();
        message.setMsgid("1001");
        message.setChannelid("1");
        message.setSummary("http://127.0.0.1/page?msgid=1001");
        // The server is down when the screen opens, so the like count stays empty.
        final DetailActivity activity = StandIn.openDetail(message);
        // The sleep gives the failing background request time to finish, and idling then runs its
        // main-thread callback. The empty like text therefore reflects a completed failure, not a
        // pending request.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        final TextView likes = (TextView) activity.findViewById(R.id.tv_bottom_like);
        assertEquals("", likes.getText().toString());

        standIn.restart();
        // Another device likes message 1001, so the fetch after the change has a non-zero count to
        // show: 1.
        RestNet.zan("0", "another-phone", "1", "1001", 0).toBlocking().single();
        // Registered before the broadcast so the posts from both receivers are caught.
        NetListener listener = new NetListener();
        RxBus.get().register(listener);
        connectivityChanged();
        StandIn.waitFor(() -> "1".equals(likes.getText().toString()));
        // both receivers tell the subscribers the same: the network is up
        assertEquals(Arrays.asList(true, true), listener.posted);
        RxBus.get().unregister(listener);
    }
}
