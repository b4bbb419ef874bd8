package org.bridalor.cityscape.ui;

import static org.bridalor.cityscape.StandIn.click;
import static org.bridalor.cityscape.StandIn.next;
import static org.bridalor.cityscape.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.File;


import org.bridalor.cityscape.R;
import org.bridalor.cityscape.StandIn;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.ui.activities.FeedBackActivity;
import org.bridalor.cityscape.ui.activities.MainActivity;
import org.bridalor.cityscape.ui.activities.ProfileActivity;
import org.bridalor.cityscape.ui.activities.SettingActivity;
import org.bridalor.cityscape.utils.SPUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings from the app's start (Discover avatar, profile, settings) against the backend stand-in:
 * feedback, log out and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own StandIn.Fresh; the
     * tests use it for url(), stop() and the "standin/..." queries.
     */
    @Rule
    public final StandIn.Fresh standIn = new StandIn.Fresh();

    /**
     * Null until openSettings runs; it stays the first activity, so Discover's views can be
     * checked after the settings screen is on top.
     */
    private MainActivity main;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each next call is given the activity whose click started the wanted one, and returns that
     * activity typed as the class asked for.
     */
    private SettingActivity openSettings() {
        main = StandIn.launch();
        click(main.findViewById(R.id.fl_discover_login));
        Activity profile = next(main, ProfileActivity.class);
        click(profile.findViewById(R.id.tv_profile_setting));
        return next(profile, SettingActivity.class);
    }

    @Test
    public void feedbackReachesStandInAndEmptyTextIsRefused() throws Exception {
        SettingActivity setting = openSettings();
        click(setting.findViewById(R.id.tv_setting_feedback));
        FeedBackActivity feedback = next(setting, FeedBackActivity.class);
        EditText text = (EditText) feedback.findViewById(R.id.et_feedback);
        LinearLayout list = (LinearLayout) feedback.findViewById(R.id.ll_feedback_list);
        View send = feedback.findViewById(R.id.tv_feedback_send);

        // Whitespace-only text counts as empty: it brings the toast and adds no row to the list.
        text.setText("   ");
        click(send);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getChildCount());

        text.setText("夜间模式太亮");
        click(send);
        // A sent text clears the field and appends a row whose text ends with a newline and the
        // content.
        assertEquals("", text.getText().toString());
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().endsWith("\n夜间模式太亮"));
        waitFor(() -> StandIn.ask("standin/feedback").getAsJsonArray().size() > 0);
        JsonArray received = StandIn.ask("standin/feedback").getAsJsonArray();
        assertEquals(1, received.size());
        assertEquals("夜间模式太亮", received.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("3.3.0.714", received.get(0).getAsJsonObject().get("version").getAsString());
    }

    @Test
    public void logOutClearsUserAndDiscoverShowsSignIn() throws Exception {
        User user = StandIn.seedUser();
        user.setHeadimage(standIn.url() + "img/avatar.png");
        SPUtils.saveUser(app, user);
        SettingActivity setting = openSettings();
        final View loginOut = setting.findViewById(R.id.tv_login_out);
        View discoverLogin = main.findViewById(R.id.fl_discover_login);
        assertNotNull(discoverLogin.getBackground());

        click(loginOut);
        // Log out completes asynchronously; the button being hidden is the signal that the local
        // user and Discover have been reset.
        waitFor(() -> loginOut.getVisibility() == View.GONE);
        assertNull(SPUtils.getCurrentUser(app));
        assertNull(discoverLogin.getBackground());
        ImageView icon = (ImageView) main.findViewById(R.id.iv_discover_login);
        // getCreatedFromResId tells which resource the drawable was made from, here the sign-in
        // icon.
        assertEquals(R.drawable.icon_sign, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void logOutSignsOutEvenWhenServerIsDown() throws Exception {
        // A user with uid 10001 and an empty head image, saved only locally, so no avatar has to
        // load.
        SPUtils.saveUser(app, new Gson().fromJson("{\"uid\":\"10001\",\"headimage\":\"\"}", User.class));
        SettingActivity setting = openSettings();
        // Stopped after the screens are open, so only the log-out request meets a stopped server;
        // the local user must still be cleared.
        standIn.stop();
        final View loginOut = setting.findViewById(R.id.tv_login_out);
        click(loginOut);
        waitFor(() -> loginOut.getVisibility() == View.GONE);
        assertNull(SPUtils.getCurrentUser(app));
    }

    @Test
    public void updateOfferedOnlyWhenStandInVersionIsNewer() throws Exception {
        // The stand-in offers 3.3.0.714, the app's own version, so neither the check at start
        // nor this one finds an update.
        final SettingActivity setting = openSettings();
        View refresh = setting.findViewById(R.id.rl_setting_refresh);
        click(refresh);
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, setting.findViewById(R.id.pb_setting_loading).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        // An older app downloads the stand-in's apk and asks to install it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.2.9.700";
        // Cleared so that shownToastCount counts only toasts from the second check.
        ShadowToast.reset();
        click(refresh);
        // A one-element array lets the lambda keep the Intent it found, since a captured local
        // must be effectively final.
        final Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(0, ShadowToast.shownToastCount());
        // The apk lies in the app's own folder; the installer reads it through the FileProvider.
        assertEquals("content://org.bridalor.cityscape.fileprovider/update/cityfun.apk", install[0].getData().toString());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new File(app.getCacheDir(), "cityfun.apk").exists());
    }
}
