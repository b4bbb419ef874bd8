/*
 * Drives the subscription screen under Robolectric, starting each test from the main screen.
 * openOrder runs before every test and fills the three fields: it waits for Discover's tabs, taps
 * the add button and builds OrderActivity from the intent MainActivity started. Order taps,
 * sort-list drags and a recreated screen only reach Discover once OrderActivity is destroyed, so
 * each test ends by polling the tabs with waitTabs. orderedCids reads the ordered set of category
 * ids, which moves at once with order taps but not with drags. This lets the tests tell the
 * device's tab order apart from the ordered set.
 */
package org.bridalor.cityscape.ui;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;


import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.StandIn;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.ui.activities.MainActivity;
import org.bridalor.cityscape.ui.activities.OrderActivity;
import org.bridalor.cityscape.ui.fragments.ChannelFragment;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.bridalor.cityscape.StandIn.click;
import static org.bridalor.cityscape.StandIn.find;
import static org.bridalor.cityscape.StandIn.orderedCids;
import static org.bridalor.cityscape.StandIn.tabs;
import static org.bridalor.cityscape.StandIn.waitFor;
import static org.bridalor.cityscape.StandIn.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Subscriptions from the app's start: Discover's add button opens OrderActivity; ordering in
 * ChannelFragment and dragging in SortFragment change Discover's tabs once OrderActivity is left.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * 精选推荐 always sits at index 0, ahead of the ordered categories. That is why
     * orderingAfterAnEmptySortListAddsToIt takes subList(1, 5) to get exactly the four orderable
     * tabs.
     */
    private static final List<String> START_TABS = Arrays.asList("精选推荐", "热点", "本地", "美食", "旅行");

    /**
     * A JUnit rule, built fresh for each test. failedOrderShowsErrorAndKeepsTabs calls stop() on
     * it to make the backend unreachable.
     */
    @Rule
    public final StandIn.Fresh standIn = new StandIn.Fresh();

    private MainActivity main;
    private ActivityController<OrderActivity> order;
    private RecyclerView channels;

    /**
     * The tabs are awaited before the tap so the add button acts on a loaded Discover. Building
     * OrderActivity from getNextStartedActivity() passes on whatever extras MainActivity put in
     * its intent. Waiting for the 科技 row means the channel list has loaded, including a row that
     * is not yet ordered.
     */
    @Before
    public void openOrder() throws Exception {
        main = StandIn.launch();
        waitTabs(START_TABS);
        click(main.findViewById(R.id.iv_add));
        order = Robolectric.buildActivity(OrderActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        channels = (RecyclerView) order.get().findViewById(R.id.order_recycle_view);
        waitRow(channels, "科技");
    }

    @Test
    public void orderingAndUnorderingChangeStandInAndTabs() throws Exception {
        // 科技 is not among START_TABS, so this tap orders it. 本地 is among them, so the next tap
        // unorders it. Each step waits for its row label before going on.
        click(find(channels, "科技").findViewById(R.id.fl_topic_order));
        waitRow(channels, "科技", "已订阅");
        click(find(channels, "本地").findViewById(R.id.fl_topic_order));
        waitRow(channels, "本地", "+ 订阅");
        // The ordered set starts as 186, 101, 102, 103. Unordering removes 101 and the newly
        // ordered 104 goes to the front, giving 104, 186, 102, 103, while the tabs have not
        // changed yet.
        assertEquals(Arrays.asList("104", "186", "102", "103"), orderedCids(main));
        // What a pull calls once its spinner settles (a view animation end Robolectric does not deliver):
        // every category stays, with the stand-in's counts.
        ((ChannelFragment) order.get().getSupportFragmentManager().findFragmentById(R.id.fl_order_content)).onRefresh();
        // After the reload, the rows carry subscriber counts. The order state set by the taps
        // above survives, and 文化 stays unordered.
        waitRow(channels, "科技", "1231 人订阅");
        assertNotNull(find(channels, "本地", "3119 人订阅", "+ 订阅"));
        assertNotNull(find(channels, "文化", "+ 订阅"));
        // Destroying OrderActivity is what makes Discover take up the change. 科技 lands right after
        // 精选推荐 and 本地 is gone.
        order.pause().stop().destroy();
        waitTabs(Arrays.asList("精选推荐", "科技", "热点", "美食", "旅行"));
    }

    @Test
    public void failedOrderShowsErrorAndKeepsTabs() throws Exception {
        // With the backend down, the order request fails. The test expects an error dialog, and
        // the row keeps its "+ 订阅" label.
        standIn.stop();
        click(find(channels, "科技").findViewById(R.id.fl_topic_order));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "操作失败,网络异常"));
        assertNotNull(find(channels, "科技", "+ 订阅"));
        order.pause().stop().destroy();
        // The main looper is advanced one second so any delayed main-thread work runs before the
        // unchanged tabs are checked.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        waitTabs(START_TABS);
    }

    @Test
    public void dragInSortChangesTabOrder() throws Exception {
        click(order.get().findViewById(R.id.iv_sort_back));
        // 旅行 is the last ordered category. Waiting for its row means the sort list is built and
        // bound, not merely present.
        waitFor(() -> sortList() != null && find(sortList(), "旅行") != null);
        // 热点's handle is pressed and dragged down one and a half rows, below 本地.
        View handle = sortList().getChildAt(0).findViewById(R.id.iv_sort_handle);
        // x stays at the handle's horizontal centre for every event, so the drag is purely
        // vertical.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // y goes from 0.5 handle heights at i = 0 up to 2.0 at i = 10. The cap in Math.min
            // keeps ACTION_UP at i = 11 at 2.0 too, so the net move is 1.5 handle heights.
            float y = handle.getHeight() * (0.5f + 0.15f * Math.min(i, 10));
            // Event times step by 20 ms, and the looper clock is advanced by the same 20 ms after
            // each event. Over 12 events, from DOWN to UP, both clocks stay in step for the drag
            // detector.
            sortList().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        // Back first closes the sort list, not the screen.
        order.get().onBackPressed();
        // The screen must still be running after back, because the sort list was open and back
        // only closes it.
        assertFalse(order.get().isFinishing());
        order.pause().stop().destroy();
        waitTabs(Arrays.asList("精选推荐", "本地", "热点", "美食", "旅行"));
        // The order is the device's own: the stand-in keeps its ordered set.
        assertEquals(Arrays.asList("186", "101", "102", "103"), orderedCids(main));
    }

    @Test
    public void aScreenRebuiltFromSavedStateSortsAndChangesTabs() throws Exception {
        // recreate() rebuilds OrderActivity through saved state with new views. channels must
        // therefore be looked up again, or the test would tap the old, detached list.
        order.recreate();
        channels = (RecyclerView) order.get().findViewById(R.id.order_recycle_view);
        waitRow(channels, "科技");
        click(find(channels, "科技").findViewById(R.id.fl_topic_order));
        waitRow(channels, "科技", "已订阅");
        click(order.get().findViewById(R.id.iv_sort_back));
        // The row ordered after recreation must show up in the sort list. Destroying the screen
        // then puts 科技 first among the ordered tabs.
        waitFor(() -> sortList() != null && find(sortList(), "科技") != null);
        order.pause().stop().destroy();
        waitTabs(Arrays.asList("精选推荐", "科技", "热点", "本地", "美食", "旅行"));
    }

    @Test
    public void orderingAfterAnEmptySortListAddsToIt() throws Exception {
        // Unorders all four starting categories one by one, waiting for each row's "+ 订阅" before
        // the next tap.
        for (String name : START_TABS.subList(1, 5)) {
            click(find(channels, name).findViewById(R.id.fl_topic_order));
            waitRow(channels, name, "+ 订阅");
        }
        click(order.get().findViewById(R.id.iv_sort_back));
        // With nothing ordered, the sort container shows its "暂无内容" empty text. The same
        // iv_sort_back button then toggles back to the channel list.
        waitFor(() -> find((ViewGroup) order.get().findViewById(R.id.sort_multi), "暂无内容") != null);
        click(order.get().findViewById(R.id.iv_sort_back));
        click(find(channels, "科技").findViewById(R.id.fl_topic_order));
        waitRow(channels, "科技", "已订阅");
        click(order.get().findViewById(R.id.iv_sort_back));
        // After the empty state, a newly ordered channel must still appear in the sort list.
        waitFor(() -> find(sortList(), "科技") != null);
    }

    @Test
    public void bannerOpensItsMessage() throws Exception {
        ViewPager banners = (ViewPager) order.get().findViewById(R.id.subscribe_viewPager);
        View page = null;
        // The shown page is the child whose left edge equals the pager's scroll offset. A later
        // match overwrites an earlier one, and page stays null if no child matches.
        for (int i = 0; i < banners.getChildCount(); i++) {
            page = banners.getChildAt(i).getLeft() == banners.getScrollX() ? banners.getChildAt(i) : page;
        }
        click(page);
        // The banner tap starts an activity whose intent carries the banner's Message as the
        // "message" parcelable.
        Message message = shadowOf(order.get()).getNextStartedActivity().getParcelableExtra("message");
        assertEquals("1012", message.getMsgid());
        assertEquals("滨江公园改造完工重新开放", message.getTitle());
    }

    /**
     * Returns null until the sort list's view exists, which is why the waitFor lambdas check for
     * null first.
     */
    private ViewGroup sortList() {
        return (ViewGroup) order.get().findViewById(R.id.sort_recycler_view);
    }

    /**
     * Repeats the list comparison through waitFor, because tabs change asynchronously after loads
     * and after OrderActivity is destroyed.
     */
    private void waitTabs(List<String> expected) throws Exception {
        waitFor(() -> tabs(main).equals(expected));
    }
}
