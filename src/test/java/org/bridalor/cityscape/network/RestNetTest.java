/*
 * Drives RestNet's calls synchronously through toBlocking() against the StandIn server, which the
 * StandIn.Fresh rule provides for each test, and checks the JSON and beans they emit. Login,
 * favorites and file download are plain request-and-check sequences. The category test also needs
 * a real activity and an RxBus subscriber, because order and unorder report their outcome as
 * OrderEvents on the bus. It also checks the local category table, which setUp empties first.
 */
package org.bridalor.cityscape.network;

import static org.bridalor.cityscape.StandIn.cids;
import static org.bridalor.cityscape.StandIn.msgids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bridalor.cityscape.StandIn;
import org.bridalor.cityscape.bean.Category;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.database.DBCore;
import org.bridalor.cityscape.database.DBHelper;
import org.bridalor.cityscape.event.OrderEvent;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * RestNet against the backend stand-in on a free loopback port: login, favorites, categories.
 */
@RunWith(RobolectricTestRunner.class)
public class RestNetTest {

    /**
     * Each test gets its own StandIn server from this rule; the getFile test builds its URL from
     * standIn.url().
     */
    @Rule
    public final StandIn.Fresh standIn = new StandIn.Fresh();

    /**
     * Collects every OrderEvent posted under the order or unorder tag, in arrival order, so a test
     * can poll the list size and then inspect each event.
     */
    public static class OrderListener {
        final List<OrderEvent> events = new ArrayList<>();

        @Subscribe(tags = {@Tag("order"), @Tag("unorder")})
        public void onOrder(OrderEvent event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        // The database must be initialised before the category manager is used. Emptying the table
        // means the later query of 104 can only find the row that order wrote.
        DBCore.init(RuntimeEnvironment.getApplication());
        DBHelper.getCategoryManager().deleteAll();
    }

    @Test
    public void loginChecksThePassword() {
        // PasswordActivity shows msg when success is not 1.
        JsonObject wrong = RestNet.login("13800000000", "654321").toBlocking().single();
        // A wrong password still arrives as a normal emission, with success 0 and the message
        // text, not as an error.
        assertEquals(0, wrong.get("success").getAsInt());
        assertEquals("密码错误", wrong.get("msg").getAsString());

        // The seeded account has a non-empty signkey, which the favorite calls below need.
        User user = StandIn.seedUser();
        assertEquals("城市漫游者", user.getNickname());
        assertFalse(user.getSignkey().isEmpty());
    }

    @Test
    public void favoritesAreAddedListedAndDeleted() {
        User user = StandIn.seedUser();
        // Only the first call's result flag is checked; the second add is there so the list has
        // two entries.
        assertTrue(RestNet.addFavoriteMessage("1003", user.getUid(), "1", user.getSignkey()).toBlocking().single()
                .get("result").getAsBoolean());
        RestNet.addFavoriteMessage("1007", user.getUid(), "1", user.getSignkey()).toBlocking().single();

        List<Message> list = RestNet.listFavorite(user.getUid(), user.getSignkey(), 1).toBlocking().single();
        // Page 1 comes back in reverse order of adding: 1007 was added last, so it precedes 1003.
        assertEquals(Arrays.asList("1007", "1003"), msgids(list));
        assertEquals("周末近郊徒步路线推荐", list.get(1).getTitle());
        // mtime must be filled in from the server's record rather than left at zero.
        assertTrue(list.get(1).getMtime() > 0);

        assertTrue(RestNet.deleteFavoriteMessage("1003", user.getUid(), user.getSignkey()).toBlocking().single()
                .get("result").getAsBoolean());
        assertEquals(Arrays.asList("1007"), msgids(RestNet.listFavorite(user.getUid(), user.getSignkey(), 1).toBlocking().single()));

        // A wrong signkey is refused: DetailActivity reads result false as a failure.
        assertFalse(RestNet.deleteFavoriteMessage("1007", user.getUid(), "bad").toBlocking().single()
                .get("result").getAsBoolean());
        // A refused list request emits null rather than an empty list or an error.
        assertNull(RestNet.listFavorite(user.getUid(), "bad", 1).toBlocking().single());
    }

    @Test
    public void getFileDownloadsTheBytesAtAUrl() throws Exception {
        // The expected body is the request path itself, so the string comparison shows the URL was
        // fetched as given.
        assertEquals("apk/cityfun.apk", RestNet.getFile(standIn.url() + "apk/cityfun.apk").toBlocking().single().body().string());
    }

    @Test
    public void orderingCategoriesChangesTheOrderedList() throws Exception {
        // order and unorder take an RxAppCompatActivity, so a real one is built. The AppCompat
        // theme is set before setup because AppCompat activities fail to create without it.
        ActivityController<RxAppCompatActivity> controller = Robolectric.buildActivity(RxAppCompatActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        RxAppCompatActivity activity = controller.setup().get();
        OrderListener listener = new OrderListener();
        // Registered before ordering so no event is missed, and unregistered at the end because
        // RxBus.get() is shared across tests.
        RxBus.get().register(listener);

        // Before ordering, device dev-1 with uid 0 sees 186, 101, 102 and 103 on page 1; 104 is
        // not among them.
        assertEquals(Arrays.asList("186", "101", "102", "103"), cids(RestNet.getOrderedCategory("dev-1", "0", 1).toBlocking().single()));
        Category tech = RestNet.categoty("0", "dev-1", "104").toBlocking().single();
        assertEquals("科技", tech.getName());
        // isorder starts at 0, and the steps below expect the same Category instance to flip to 1.
        assertEquals(0, tech.getIsorder().intValue());

        // order completes asynchronously, so the test polls until its single event has arrived
        // instead of reading the listener at once.
        RestNet.order(activity, 4, tech, "dev-1", "0");
        StandIn.waitFor(() -> listener.events.size() == 1);
        assertTrue(listener.events.get(0).isSuccess());
        // The position argument, 4, is echoed back unchanged in the event.
        assertEquals(4, listener.events.get(0).getPosition());
        assertEquals(1, tech.getIsorder().intValue());
        // The order is also stored locally: the row for 104 in the emptied table now has isorder
        // 1.
        assertEquals(1, DBHelper.getCategoryManager().query("104").getIsorder().intValue());
        // The newly ordered category is listed first, ahead of the four from before.
        assertEquals(Arrays.asList("104", "186", "101", "102", "103"), cids(RestNet.getOrderedCategory("dev-1", "0", 1).toBlocking().single()));

        RestNet.unorder(activity, 4, tech, "dev-1", "0");
        StandIn.waitFor(() -> listener.events.size() == 2);
        // The second event carries the category with isorder back at 0, and the list returns to
        // the original four.
        assertEquals(0, listener.events.get(1).getCategory().getIsorder().intValue());
        assertEquals(Arrays.asList("186", "101", "102", "103"), cids(RestNet.getOrderedCategory("dev-1", "0", 1).toBlocking().single()));
        RxBus.get().unregister(listener);
    }
}
