/*
 * Walks the account screens from MainActivity under Robolectric, against the StandIn server
 * provided by the StandIn.Fresh rule. It covers sign-up with an SMS code, sign-out, password
 * login, refusal of bad input, a forgotten password, WeChat sign-in, nickname editing and
 * favorites. The helpers share the profile field that openProfile sets, which every test starts
 * from. The waits poll because the network calls answer on other threads. Results are checked both
 * on screen and by asking the server directly through RestNet, so each flow is shown to change the
 * server's state, not just the view.
 */
package org.bridalor.cityscape.ui;

import static org.bridalor.cityscape.StandIn.click;
import static org.bridalor.cityscape.StandIn.next;
import static org.bridalor.cityscape.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.StandIn;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.ui.activities.DetailActivity;
import org.bridalor.cityscape.ui.activities.FavoriteActivity;
import org.bridalor.cityscape.ui.activities.LoginActivity;
import org.bridalor.cityscape.ui.activities.MainActivity;
import org.bridalor.cityscape.ui.activities.NicknameActivity;
import org.bridalor.cityscape.ui.activities.PasswordActivity;
import org.bridalor.cityscape.ui.activities.ProfileActivity;
import org.bridalor.cityscape.ui.activities.ProfileEditActivity;
import org.bridalor.cityscape.ui.activities.RegisterActivity;
import org.bridalor.cityscape.ui.activities.SettingActivity;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.widgets.MultiStateView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Account, profile and favorites from the app's start (Discover's avatar opens the profile)
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public final StandIn.Fresh standIn = new StandIn.Fresh();

    /**
     * Set by openProfile, then read by waitUntil and the screen helpers; it stays null until a
     * test opens the profile.
     */
    private ProfileActivity profile;
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Starts the app, taps the Discover avatar and takes the ProfileActivity that tap started,
     * whose views the waits then watch.
     */
    private void openProfile() {
        MainActivity main = StandIn.launch();
        click(main.findViewById(R.id.fl_discover_login));
        profile = next(main, ProfileActivity.class);
    }

    private void signIn() {
        // Saving the user before the profile opens makes it show as signed in from the start,
        // which skips the login screens.
        SPUtils.saveUser(app, StandIn.seedUser());
        openProfile();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void waitUntil(final int field, final String text) throws Exception {
        // A field of 0 means the latest toast text rather than a profile view. Resource ids are
        // never 0, so the two cases cannot collide.
        StandIn.waitFor(() -> text.equals(field == 0 ? ShadowToast.getTextOfLatestToast() : text(profile, field)));
    }

    private void waitCount(final RecyclerView list, final int count) throws Exception {
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    private void waitSignedIn() throws Exception {
        // Waits on the saved login state; used where the resulting nickname is not known in
        // advance.
        StandIn.waitFor(() -> SPUtils.isLogin(app));
    }

    private JsonObject onServer(String phone, String password) {
        // Logs in directly against the server, independent of the screens, so the answer reflects
        // what the server has stored.
        return RestNet.login(phone, password).toBlocking().first();
    }

    private LoginActivity openLogin() {
        // While signed out, tapping the avatar opens LoginActivity.
        click(profile.findViewById(R.id.iv_profile_head));
        return next(profile, LoginActivity.class);
    }

    /** Enters a registered phone number on the sign-in screen: its password screen follows. */
    private static PasswordActivity enterPhone(LoginActivity login, String phone) {
        type(login, R.id.et_login_phone_num, phone);
        click(login.findViewById(R.id.btn_login_next));
        return next(login, PasswordActivity.class);
    }

    /**
     * Gets a code on the register screen, reads it from the stand-in (the SMS) and submits it.
     */
    private void submitWithCode(RegisterActivity register, String phone, String password) throws Exception {
        type(register, R.id.et_register_phone, phone);
        click(register.findViewById(R.id.tv_register_get_code));
        final String[] code = new String[1];
        // The code is read back from the StandIn server for this phone once the get-code tap has
        // reached it. The poll repeats until a non-empty code comes back, and the one-element
        // array lets the lambda hand the code out.
        StandIn.waitFor(() -> !(code[0] = StandIn.ask("standin/code?user=" + phone).getAsString()).isEmpty());
        type(register, R.id.et_register_code, code[0]);
        type(register, R.id.et_register_password, password);
        click(register.findViewById(R.id.btn_register));
    }

    @Test
    public void registerWithCodeLogOutAndLogInWithPassword() throws Exception {
        openProfile();
        // 未登录 is the signed-out nickname text, which the test waits for again after signing out.
        assertEquals("未登录", text(profile, R.id.tv_profile_nickname));
        // this device has ordered 科技 (104): the new account keeps it
        String uuid = DeviceUtils.getUUID(app);
        // The category is ordered for uid 0 with this device's uuid before registering. The check
        // after registration shows that the new uid inherits it.
        StandIn.ask("Dailyapi/channel/order?cid=104&uid=0&uuid=" + uuid);
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_login_register));
        submitWithCode(next(login, RegisterActivity.class), "13912345678", "secret1");
        // The new account's nickname is 用户 followed by the last four digits of 13912345678, giving
        // 用户5678.
        waitUntil(R.id.tv_profile_nickname, "用户5678");
        // Finishing registration also finishes the login screen underneath.
        assertTrue(login.isFinishing());
        // The password chosen at registration works when sent to the server directly.
        assertEquals(1, onServer("13912345678", "secret1").get("success").getAsInt());
        String uid = SPUtils.getCurrentUser(app).getUid();
        assertTrue(StandIn.cids(RestNet.getOrderedCategory(uuid, uid, 1).toBlocking().first()).contains("104"));

        click(profile.findViewById(R.id.tv_profile_setting));
        click(next(profile, SettingActivity.class).findViewById(R.id.tv_login_out));
        waitUntil(R.id.tv_profile_nickname, "未登录");
        // Signing out clears the stored user, not just the profile text.
        assertNull(SPUtils.getCurrentUser(app));

        login = openLogin();
        PasswordActivity password = enterPhone(login, "13912345678");
        type(password, R.id.et_password, "secret2");
        click(password.findViewById(R.id.btn_password_login));
        // A wrong password shows the server's msg as a toast and leaves the password screen open
        // for another try.
        waitUntil(0, "密码错误");
        assertFalse(password.isFinishing());
        type(password, R.id.et_password, "secret1");
        click(password.findViewById(R.id.btn_password_login));
        waitUntil(R.id.tv_profile_nickname, "用户5678");
        // A successful login closes both the password screen and the login screen.
        assertTrue(password.isFinishing() && login.isFinishing());
    }

    @Test
    public void badPhoneAndWrongCodeAreRefused() throws Exception {
        openProfile();
        LoginActivity login = openLogin();
        // This number is refused on the login screen itself: an error dialog shows and no next
        // screen is started.
        type(login, R.id.et_login_phone_num, "12812345678");
        click(login.findViewById(R.id.btn_login_next));
        assertEquals(app.getString(R.string.error_phone_num), dialogText());
        assertNull(shadowOf(login).getNextStartedActivity());

        click(login.findViewById(R.id.tv_login_register));
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.et_register_phone, "13912345678");
        // A code typed without asking for one is refused with 验证码错误, and no user is saved.
        type(register, R.id.et_register_code, "000000");
        type(register, R.id.et_register_password, "secret1");
        click(register.findViewById(R.id.btn_register));
        waitUntil(0, "验证码错误");
        assertNull(SPUtils.getCurrentUser(app));

        // a login the server does not answer says so and stays on the screen
        PasswordActivity password = enterPhone(login, "13800000000");
        type(password, R.id.et_password, "123456");
        // The server is stopped after typing and before the tap, so the only request that goes
        // unanswered is the login itself.
        standIn.stop();
        click(password.findViewById(R.id.btn_password_login));
        waitUntil(0, "网络异常，请稍后再试");
        assertFalse(password.isFinishing());
    }

    @Test
    public void forgotPasswordSetsNewOneWithCode() throws Exception {
        openProfile();
        LoginActivity login = openLogin();
        PasswordActivity password = enterPhone(login, "13800000000");
        click(password.findViewById(R.id.tv_forgot_password));
        // The forgotten-password path reuses RegisterActivity and the same code flow with the
        // existing phone number.
        submitWithCode(next(password, RegisterActivity.class), "13800000000", "newpass1");
        // The account keeps its nickname, while on the server the old password now fails and the
        // new one works.
        waitUntil(R.id.tv_profile_nickname, "城市漫游者");
        assertEquals("密码错误", onServer("13800000000", "123456").get("msg").getAsString());
        assertEquals(1, onServer("13800000000", "newpass1").get("success").getAsInt());
    }

    @Test
    public void weChatSignInGivesTheSameAccountAgain() throws Exception {
        openProfile();
        click(openLogin().findViewById(R.id.tv_login_weixin));
        waitSignedIn();
        String uid = SPUtils.getCurrentUser(app).getUid();
        assertTrue(text(profile, R.id.tv_profile_nickname).startsWith("weixin_"));
        // Saving null signs out locally without going through the settings screen.
        SPUtils.saveUser(app, null);
        click(openLogin().findViewById(R.id.tv_login_weixin));
        waitSignedIn();
        // Signing in with WeChat again yields the same uid, so the second sign-in finds the first
        // account rather than creating another.
        assertEquals(uid, SPUtils.getCurrentUser(app).getUid());
    }

    @Test
    public void nicknameEditReachesServerAndProfile() throws Exception {
        signIn();
        click(profile.findViewById(R.id.iv_profile_head));
        ProfileEditActivity edit = next(profile, ProfileEditActivity.class);
        click(edit.findViewById(R.id.rl_profile_edit_nickname));
        // The nickname screen is started for a result, so the test builds it from the recorded
        // intent and later hands its result back to the edit screen.
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        NicknameActivity nickname = Robolectric.buildActivity(NicknameActivity.class, request.intent).setup().get();
        // A lone space is rejected as empty, which means the text is trimmed before the check.
        type(nickname, R.id.et_nickname, " ");
        click(nickname.findViewById(R.id.tv_title_ok));
        assertEquals("昵称不能为空", dialogText());

        type(nickname, R.id.et_nickname, " 夜读人 ");
        click(nickname.findViewById(R.id.tv_title_ok));
        // receiveResult passes the nickname screen's result code and intent to the edit screen's
        // onActivityResult.
        shadowOf(edit).receiveResult(request.intent, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
        waitUntil(R.id.tv_profile_nickname, "夜读人");
        assertEquals("夜读人", text(edit, R.id.tv_profile_nickname));
        // The server's login answer holds the user under msg, so its nickname shows that the
        // trimmed 夜读人 was stored.
        assertEquals("夜读人", onServer("13800000000", "123456").getAsJsonObject("msg").get("nickname").getAsString());
    }

    @Test
    public void favoriteAddedOnDetailPageIsListed() throws Exception {
        signIn();
        click(profile.findViewById(R.id.tv_profile_favorite));
        FavoriteActivity favorites = next(profile, FavoriteActivity.class);
        RecyclerView list = (RecyclerView) favorites.findViewById(R.id.favorite_recycler_view);
        final MultiStateView states = (MultiStateView) favorites.findViewById(R.id.favorite_multi);
        // The first message on page 1 of category 101 gives the detail page a real message to work
        // with.
        Message message = RestNet.getMessageList("101", "0", 1, 2, 1).toBlocking().first().get(0);
        DetailActivity detail = StandIn.openDetail(message);
        // The sleep and the zero-count wait let the detail page load its own favorite state first.
        // The list's view state then settles at 2 before the star is tapped, and it becomes 0 once
        // an item is listed.
        Thread.sleep(500);
        waitCount(list, 0); // the page's own favorite state has come
        StandIn.waitFor(() -> states.getViewState() == 2);
        // Starring on the detail page reaches the favorites list that is already open.
        click(detail.findViewById(R.id.iv_bottom_star));
        waitCount(list, 1);
        assertEquals(0, states.getViewState());

        // a list opened now has it from the stand-in, and a tap opens its page
        click(profile.findViewById(R.id.tv_profile_favorite));
        FavoriteActivity fresh = next(profile, FavoriteActivity.class);
        final RecyclerView freshList = (RecyclerView) fresh.findViewById(R.id.favorite_recycler_view);
        // Layout is forced on each poll because nothing else lays out this list, and a
        // RecyclerView creates its child rows only during layout.
        StandIn.waitFor(() -> {
            freshList.layout(0, 0, 1080, 1920);
            return freshList.getChildCount() == 1;
        });
        assertEquals(message.getTitle(), ((TextView) freshList.findViewById(R.id.tv_small_title)).getText().toString());
        click(freshList.findViewById(R.id.rl_item_small_root));
        // The tap starts an activity whose message extra has the same msgid.
        Intent open = shadowOf(fresh).getNextStartedActivity();
        assertEquals(message.getMsgid(), ((Message) open.getParcelableExtra("message")).getMsgid());

        // Unstarring on the detail page removes the item from the first list again.
        click(detail.findViewById(R.id.iv_bottom_star));
        waitCount(list, 0);
    }
}
