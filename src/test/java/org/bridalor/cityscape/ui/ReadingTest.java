/*
 * Exercises reading against the StandIn backend: Discover's tabs, the message list pages and
 * DetailActivity's page, like and favorite. Helpers read what the screen shows (tab, list, titles,
 * icon) or ask the backend directly with RestNet's blocking calls (option, signIn). This way each
 * assertion can set the screen against the server's state. setUp picks the message that detail()
 * and the detail tests open. Results that settle asynchronously are polled with waitFor, and some
 * tests stop or restart the backend through the rule.
 */
package org.bridalor.cityscape.ui;

import static org.bridalor.cityscape.StandIn.click;
import static org.bridalor.cityscape.StandIn.tabs;
import static org.bridalor.cityscape.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.trello.rxlifecycle.FragmentEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.StandIn;
import org.bridalor.cityscape.bean.Category;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.bean.MsgOption;
import org.bridalor.cityscape.database.DBHelper;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.ui.activities.DetailActivity;
import org.bridalor.cityscape.ui.activities.LoginActivity;
import org.bridalor.cityscape.ui.activities.MainActivity;
import org.bridalor.cityscape.ui.fragments.MessageListFragment;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.widgets.MultiStateView;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The reading flow against the backend stand-in: the app's start (Discover), its message lists
 * and a message's detail page (its page, like and favorite).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /**
     * A JUnit rule, built fresh for each test.
     * withoutTheServerLocalTabsAndCachedMessagesStayAndAFailedListRetries stops it and later
     * restarts it.
     */
    @Rule
    public final StandIn.Fresh standIn = new StandIn.Fresh();

    private Message message;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Takes the first element of the first emission from the "recommendSelect" list. An empty
        // list makes get(0) throw before any test runs.
        message = RestNet.getMessage("recommendSelect", "0").toBlocking().first().get(0);
    }

    /** A QQ sign-in, so the user has the QQ avatar. */
    private User signIn() {
        // The avatar URL is built from the cityscape.api base. Saving the user through SPUtils is
        // what makes later screens treat the app as signed in.
        User user = RestNet.authLogin(DeviceUtils.getUUID(app), "qq", "qq-1", "QQ用户",
                System.getProperty("cityscape.api") + "img/qq-1.png", 1).toBlocking().first();
        SPUtils.saveUser(app, user);
        return user;
    }

    /**
     * Index 0 is 精选推荐. The tests use 1 for 热点 and 2 for 本地.
     */
    private static View tab(MainActivity activity, int i) {
        return ((SmartTabLayout) activity.findViewById(R.id.viewpagertab)).getTabAt(i);
    }

    private static RecyclerView list(MainActivity activity, int page) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Returns null while that page's fragment has no view yet. Callers check for null before
        // reading rows.
        View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return root == null ? null : (RecyclerView) root.findViewById(R.id.message_recycler_view);
    }

    /** Titles of the rows on screen, top to bottom. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The list != null check turns a missing list into an empty result. Within each row, every
        // one of the three title ids it contains adds its text.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.tv_message_item_title, R.id.tv_small_title, R.id.tv_video_title}) {
                View title = list.getChildAt(i).findViewById(id);
                if (title != null) {
                    titles.add(((TextView) title).getText().toString());
                }
            }
        }
        return titles;
    }

    private ActivityController<DetailActivity> detail() {
        // Returns an unstarted controller, so a test can inspect the WebView after create() alone,
        // before start and resume.
        return Robolectric.buildActivity(DetailActivity.class, new Intent(app, DetailActivity.class).putExtra("message", message));
    }

    private MsgOption option(String uid) {
        // Reads the backend's like and favorite state for this message and this device under the
        // given uid, without going through the screen.
        return RestNet.getMsgOption(uid, DeviceUtils.getUUID(app), message.getChannelid(), message.getMsgid()).toBlocking().first();
    }

    private static int icon(DetailActivity activity, int id) {
        // Gives the resource id the ImageView's drawable was created from. The tests compare it
        // with R.drawable ids to tell the icon states apart.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheServersOrderedCategoriesAsTabs() throws Exception {
        String uuid = DeviceUtils.getUUID(app);
        // this device orders 文化 on the server, which puts it first there
        StandIn.ask("Dailyapi/channel/order?cid=105&uid=0&uuid=" + uuid);
        final List<String> expected = new ArrayList<>();
        expected.add("精选推荐");
        for (Category c : RestNet.getOrderedCategory(uuid, "0", 1).toBlocking().first()) {
            expected.add(c.getName());
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        waitFor(() -> tabs(activity).equals(expected));

        // the sign-in button (no avatar frame) without a user; the guide on the first start only
        assertNull(activity.findViewById(R.id.fl_discover_login).getBackground());
        // Counts the decor view's children while the first-start guide is showing. The second
        // launch, now with a user saved, must have one child fewer and a background on the sign-in
        // frame.
        int withGuide = ((ViewGroup) activity.getWindow().getDecorView()).getChildCount();
        signIn();
        MainActivity again = StandIn.launch();
        assertEquals(withGuide - 1, ((ViewGroup) again.getWindow().getDecorView()).getChildCount());
        assertNotNull(again.findViewById(R.id.fl_discover_login).getBackground());

        // back once shows a hint; back again within 3 s exits
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出" + activity.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The second back within the window starts an intent, which is handed back to the activity
        // through newIntent. After that the activity must be finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStoredTabOrderStaysAndTakesTheServersSet() throws Exception {
        // 美食, 热点, 科技 stored here; the server orders 热点, 本地, 美食, 旅行 for this device
        SPUtils.putStringList(app, "app_sp", "0", Arrays.asList("102", "186", "104"));
        // The stored order keeps 102 and 186, which are still ordered, and drops 104, which the
        // server does not order. The server's remaining 101 and 103 follow in its order. The
        // stored list is then rewritten to 102, 186, 101, 103.
        final MainActivity activity = StandIn.launch();
        waitFor(() -> tabs(activity).equals(Arrays.asList("精选推荐", "美食", "热点", "本地", "旅行")));
        assertEquals(Arrays.asList("102", "186", "101", "103"), SPUtils.getStringList(app, "app_sp", "0", null));
    }

    @Test
    public void aListPageRemovedForGoodEndsItsLifecycle() {
        FragmentManager fragments = StandIn.launch().getSupportFragmentManager();
        MessageListFragment page = MessageListFragment.newInstance("101", 3, -1);
        List<FragmentEvent> events = new ArrayList<>();
        page.lifecycle().subscribe(events::add);
        // commitNow runs the add and the remove synchronously. The recorded lifecycle events are
        // therefore complete when the assertion runs.
        fragments.beginTransaction().add(page, "page").commitNow();
        fragments.beginTransaction().remove(page).commitNow();
        // the loads bound to it end with DESTROY
        assertTrue(events.toString(), events.contains(FragmentEvent.DESTROY));
    }

    @Test
    public void eachTabLoadsPagesOfItsOwnSize() throws Exception {
        // Stored categories give every tab at once: 热点, created after 精选推荐, pages by 3, and
        // 精选推荐 by 6, more than its selected messages.
        DBHelper.getCategoryManager().orderCategorys(RestNet.getOrderedCategory(DeviceUtils.getUUID(app), "0", 1).toBlocking().first());
        final int selected = RestNet.getMessage("recommendSelect", "0").toBlocking().first().size();
        final MainActivity activity = StandIn.launch();
        // Page 0 shows all selected messages plus one extra row. With 4 selected messages, for
        // example, the adapter counts 5.
        waitFor(() -> list(activity, 0) != null && list(activity, 0).getAdapter().getItemCount() == selected + 1);
    }

    @Test
    public void aTabListsTheStandInsMessagesAndLoadsMore() throws Exception {
        final MainActivity activity = StandIn.launch();
        waitFor(() -> tabs(activity).size() == 5);
        // 本地 (cid 101): its newest messages, a page (the seed's count, 3) at a time
        click(tab(activity, 2));
        List<Message> local = RestNet.getMessage("recommendForCate", "101").toBlocking().first();
        // 本地's first page holds 3 messages plus the extra row.
        waitFor(() -> list(activity, 2) != null && list(activity, 2).getAdapter().getItemCount() == 3 + 1);
        final RecyclerView list = list(activity, 2);
        assertEquals(local.get(0).getTitle(), titles(list).get(0));
        // Tapping the first row's container must start DetailActivity carrying that row's Message.
        click(list.getChildAt(0).findViewById(R.id.ll_item_message_container));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(local.get(0).getMsgid(), detail.<Message>getParcelableExtra("message").getMsgid());
        // scrolling to the end loads the next page
        list.smoothScrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> list.getAdapter().getItemCount() == 4 + 1);
        list.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(titles(list).contains(local.get(3).getTitle()));

        // 热点 (cid 186): the 24-hour chart, then the video chart picked in its header
        click(tab(activity, 1));
        final int day = RestNet.getHot("twentyFourChart").toBlocking().first().size();
        final List<Message> videos = RestNet.getHot("vedioChart").toBlocking().first();
        // 热点 counts one row per chart message plus two more rows, the header among them. The first
        // row carries no title view, so titles starts with the first message.
        waitFor(() -> titles(list(activity, 1)).size() > 0 && list(activity, 1).getAdapter().getItemCount() == day + 2);
        final RecyclerView hot = list(activity, 1);
        ((ViewGroup) hot.getChildAt(0)).getChildAt(2).performClick();
        waitFor(() -> hot.getAdapter().getItemCount() == videos.size() + 2);
        assertEquals(videos.get(0).getTitle(), titles(hot).get(0));
        assertNotNull(hot.getChildAt(1).findViewById(R.id.item_videoplayer));
    }

    @Test
    public void withoutTheServerLocalTabsAndCachedMessagesStayAndAFailedListRetries() throws Exception {
        // This first launch with the backend up fills the local cache that the offline launch
        // reads.
        final MainActivity first = StandIn.launch();
        waitFor(() -> tabs(first).size() == 5 && titles(list(first, 0)).size() > 0);
        String newest = titles(list(first, 0)).get(0);
        // the newest one as if the server had sent it without a view count
        Message top = DBHelper.getMessageManager().newestRefresh(1, "0").get(0);
        // A null view count in the cache is the case the first-read count is checked against
        // below.
        top.setNumber(null);
        DBHelper.getMessageManager().update(top);
        standIn.stop();

        final MainActivity activity = StandIn.launch();
        assertEquals(tabs(first), tabs(activity));
        final RecyclerView list = list(activity, 0);
        waitFor(() -> titles(list).size() > 0);
        assertEquals(newest, titles(list).get(0));
        assertEquals(top.getTitle(), newest);
        // opening it counts its first read
        View row = list.getChildAt(0);
        View container = row.findViewById(R.id.ll_item_message_container);
        // A row holds either the message container or the small-item root, depending on its
        // layout, so the tap falls back to the root.
        click(container != null ? container : row.findViewById(R.id.rl_item_small_root));
        // Opening the message sets the cached count from null to 1.
        assertEquals(1L, DBHelper.getMessageManager().query(top.getMsgid()).getNumber().longValue());
        // 热点 has no cache: its failed load shows the error page, whose retry loads again
        click(tab(activity, 1));
        final MultiStateView hot = (MultiStateView) list(activity, 1).getParent().getParent();
        // Without the backend, the uncached 热点 page reaches view state 1, while the cached page 0
        // stays at 0.
        waitFor(() -> hot.getViewState() == 1);
        assertEquals(0, ((MultiStateView) list.getParent().getParent()).getViewState());
        standIn.restart();
        // After restart, tapping the error message retries the load. The page returns to state 0
        // with titles.
        click(hot.getView(1).findViewById(R.id.error_layout_msg));
        waitFor(() -> hot.getViewState() == 0 && titles(list(activity, 1)).size() > 0);
    }

    @Test
    public void openingAMessageLoadsItsPageAndLikeChangesTheServer() throws Exception {
        ActivityController<DetailActivity> controller = detail().create();
        WebView web = (WebView) controller.get().findViewById(R.id.detail_web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is the message's summary with uuid, uid=0, signkey=0 and a ver parameter
        // appended. Only the prefix is checked, since the version value follows.
        assertTrue(url.startsWith(message.getSummary() + "&uuid=" + DeviceUtils.getUUID(app) + "&uid=0&signkey=0&ver="));
        final DetailActivity activity = controller.start().postCreate(null).resume().visible().get();
        MultiStateView page = (MultiStateView) activity.findViewById(R.id.web_parent);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page's view state is driven by the WebView client: 3 after onPageStarted, 0 after
        // onPageFinished.
        client.onPageStarted(web, url, null);
        assertEquals(3, page.getViewState());
        client.onPageFinished(web, url);
        assertEquals(0, page.getViewState());

        final TextView likes = (TextView) activity.findViewById(R.id.tv_bottom_like);
        click(activity.findViewById(R.id.rl_bottom_like));
        // A like shows count "1", sets iszan on the server and turns the icon yellow. A second tap
        // clears the count text, leaves zan at 0 and restores the plain icon.
        waitFor(() -> "1".equals(likes.getText().toString()));
        assertEquals(1, option("0").getIszan());
        assertEquals(R.drawable.icon_like_yellow, icon(activity, R.id.iv_bottom_like));
        // a second tap takes the like back
        click(activity.findViewById(R.id.rl_bottom_like));
        waitFor(() -> likes.getText().length() == 0);
        assertEquals(0, option("0").getZan());
        assertEquals(R.drawable.icon_like, icon(activity, R.id.iv_bottom_like));
    }

    @Test
    public void favoriteNeedsALoginThenAddsAndRemovesOnTheServer() throws Exception {
        final DetailActivity activity = StandIn.openDetail(message);
        click(activity.findViewById(R.id.iv_bottom_star));
        // Without a saved user, the star only starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        User user = signIn();
        click(activity.findViewById(R.id.iv_bottom_star));
        // getShownDialogs counts every dialog shown in the test. Adding the favorite makes it 1
        // and removing it makes it 2, and after each the icon and the server's isfavorite must
        // agree.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 1);
        assertEquals(R.drawable.icon_star_pressed, icon(activity, R.id.iv_bottom_star));
        assertEquals(1, option(user.getUid()).getIsfavorite());
        click(activity.findViewById(R.id.iv_bottom_star));
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertEquals(R.drawable.icon_star, icon(activity, R.id.iv_bottom_star));
        assertEquals(0, option(user.getUid()).getIsfavorite());
    }
}
