package org.bridalor.cityscape.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.sun.net.httpserver.HttpServer;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StandInServer;

import org.bridalor.cityscape.bean.Category;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.database.DBCore;
import org.bridalor.cityscape.database.DBHelper;
import org.bridalor.cityscape.event.OrderEvent;
import org.junit.After;
import org.junit.Before;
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

    private HttpServer server;

    public static class OrderListener {
        final List<OrderEvent> events = new ArrayList<>();

        @Subscribe(tags = {@Tag("order"), @Tag("unorder")})
        public void onOrder(OrderEvent event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("cityscape.api", StandInServer.url(server));
        DBCore.init(RuntimeEnvironment.getApplication());
        DBHelper.getCategoryManager().deleteAll();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private User login() {
        JsonObject json = RestNet.login("13800000000", "123456").toBlocking().single();
        assertEquals(1, json.get("success").getAsInt());
        return new Gson().fromJson(json.get("msg"), User.class);
    }

    private static List<String> msgids(List<Message> list) {
        List<String> ids = new ArrayList<>();
        for (Message m : list) {
            ids.add(m.getMsgid());
        }
        return ids;
    }

    private static List<String> cids(List<Category> list) {
        List<String> ids = new ArrayList<>();
        for (Category c : list) {
            ids.add(c.getCid());
        }
        return ids;
    }

    @Test
    public void loginChecksThePassword() {
        // PasswordActivity shows msg when success is not 1.
        JsonObject wrong = RestNet.login("13800000000", "654321").toBlocking().single();
        assertEquals(0, wrong.get("success").getAsInt());
        assertEquals("密码错误", wrong.get("msg").getAsString());

        User user = login();
        assertEquals("城市漫游者", user.getNickname());
        assertFalse(user.getSignkey().isEmpty());
    }

    @Test
    public void favoritesAreAddedListedAndDeleted() {
        User user = login();
        assertTrue(RestNet.addFavoriteMessage("1003", user.getUid(), "1", user.getSignkey()).toBlocking().single()
                .get("result").getAsBoolean());
        RestNet.addFavoriteMessage("1007", user.getUid(), "1", user.getSignkey()).toBlocking().single();

        List<Message> list = RestNet.listFavorite(user.getUid(), user.getSignkey(), 1).toBlocking().single();
        assertEquals(Arrays.asList("1007", "1003"), msgids(list));
        assertEquals("周末近郊徒步路线推荐", list.get(1).getTitle());
        assertTrue(list.get(1).getMtime() > 0);

        assertTrue(RestNet.deleteFavoriteMessage("1003", user.getUid(), user.getSignkey()).toBlocking().single()
                .get("result").getAsBoolean());
        assertEquals(Arrays.asList("1007"), msgids(RestNet.listFavorite(user.getUid(), user.getSignkey(), 1).toBlocking().single()));

        // A wrong signkey is refused: DetailActivity reads result false as a failure.
        assertFalse(RestNet.deleteFavoriteMessage("1007", user.getUid(), "bad").toBlocking().single()
                .get("result").getAsBoolean());
        assertNull(RestNet.listFavorite(user.getUid(), "bad", 1).toBlocking().single());
    }

    @Test
    public void orderingCategoriesChangesTheOrderedList() throws InterruptedException {
        ActivityController<RxAppCompatActivity> controller = Robolectric.buildActivity(RxAppCompatActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        RxAppCompatActivity activity = controller.setup().get();
        OrderListener listener = new OrderListener();
        RxBus.get().register(listener);

        assertEquals(Arrays.asList("186", "101", "102", "103"), cids(RestNet.getOrderedCategory("dev-1", "0", 1).toBlocking().single()));
        Category tech = RestNet.categoty("0", "dev-1", "104").toBlocking().single();
        assertEquals("科技", tech.getName());
        assertEquals(0, tech.getIsorder().intValue());

        RestNet.order(activity, 4, tech, "dev-1", "0");
        awaitEvents(listener, 1);
        assertTrue(listener.events.get(0).isSuccess());
        assertEquals(4, listener.events.get(0).getPosition());
        assertEquals(1, tech.getIsorder().intValue());
        assertEquals(1, DBHelper.getCategoryManager().query("104").getIsorder().intValue());
        assertEquals(Arrays.asList("104", "186", "101", "102", "103"), cids(RestNet.getOrderedCategory("dev-1", "0", 1).toBlocking().single()));
        // Another device keeps its own order.
        assertEquals(4, RestNet.getOrderedCategory("dev-2", "0", 1).toBlocking().single().size());

        RestNet.unorder(activity, 4, tech, "dev-1", "0");
        awaitEvents(listener, 2);
        assertEquals(0, listener.events.get(1).getCategory().getIsorder().intValue());
        assertEquals(Arrays.asList("186", "101", "102", "103"), cids(RestNet.getOrderedCategory("dev-1", "0", 1).toBlocking().single()));
        List<Category> all = RestNet.getCategory("0", "dev-1", 1).toBlocking().single();
        assertEquals(7, all.size());
        RxBus.get().unregister(listener);
    }

    private static void awaitEvents(OrderListener listener, int count) throws InterruptedException {
        for (int i = 0; i < 200 && listener.events.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, listener.events.size());
    }
}
