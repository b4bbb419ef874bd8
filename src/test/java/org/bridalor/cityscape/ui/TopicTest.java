package org.bridalor.cityscape.ui;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;


import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.StandIn;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.ui.activities.MainActivity;
import org.bridalor.cityscape.ui.activities.OrderActivity;
import org.bridalor.cityscape.ui.activities.TopicActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.bridalor.cityscape.StandIn.click;
import static org.bridalor.cityscape.StandIn.find;
import static org.bridalor.cityscape.StandIn.next;
import static org.bridalor.cityscape.StandIn.orderedCids;
import static org.bridalor.cityscape.StandIn.waitFor;
import static org.bridalor.cityscape.StandIn.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Topic pages opened from ChannelFragment: header, paged messages, hot charts, order/unorder.
 * The screen is tall enough to show every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class TopicTest {

    /**
     * A new rule instance per test; open and the retry test stop and restart it.
     */
    @Rule
    public final StandIn.Fresh standIn = new StandIn.Fresh();

    /**
     * OrderActivity's category list, which stays open under the topic page and is checked again
     * after ordering.
     */
    private RecyclerView channels;
    private TopicActivity topic;
    private RecyclerView list;

    @Test
    public void topicListsItsMessagesAndPagesOn() throws Exception {
        open("科技", true);
        // The header row shows the category name, its article count, its subscriber count and the
        // subscribe button, here not yet ordered.
        waitRow(list, "科技", "6 篇文章", "1230 人订阅", "+ 订阅");
        List<Message> all = RestNet.getMessageList("104", "0", 0, 2, 1).toBlocking().first();
        // Five is one full first page; the header counts six articles, so one more row must come
        // after paging.
        assertEquals(5, all.size());
        // The first five messages must show in order between the header and the footer.
        waitTitles(all);
        // A drag that ends at the bottom asks for the page after the last message.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 400, 0));
        // all.get(4) is the last message of the first page, so this asks for the page after it;
        // its single message makes six.
        all.addAll(RestNet.getMessageList("104", all.get(4).getMsgid(), 1, 2, 1).toBlocking().first());
        assertEquals(6, all.size());
        waitTitles(all);
        // Child 0 is the header, so child 1 is the first message row, and the started activity
        // must carry that message.
        click(list.getChildAt(1).findViewById(R.id.ll_item_message_container));
        Message opened = shadowOf(topic).getNextStartedActivity().getParcelableExtra("message");
        assertEquals(all.get(0).getMsgid(), opened.getMsgid());
    }

    @Test
    public void hotTopicShowsChartsInsteadOfPages() throws Exception {
        open("热点", true);
        // The hot topic lists the day's chart first; tapping the view tagged 1 in the row with
        // "一周热点" must switch it to the week chart.
        waitTitles(RestNet.getHot("twentyFourChart").toBlocking().first());
        click(find(list, "一周热点").findViewById(R.id.topic_hot_head).findViewWithTag(1));
        waitTitles(RestNet.getHot("weekChart").toBlocking().first());
    }

    @Test
    public void orderAndUnorderFromHeader() throws Exception {
        open("文化", true);
        waitRow(list, "文化", "+ 订阅");
        // The subscribe text is shown while not ordered; tapping it must flip the header to the
        // ordered icon.
        click(topic.findViewById(R.id.tv_topic_head_unorder));
        waitOrdered(true);
        // 105 is the cid the test expects for 文化.
        assertTrue(orderedCids(topic).contains("105"));
        // The subscriptions list below shows it in its own row.
        assertNotNull(find(channels, "文化", "已订阅"));
        assertNotNull(find(channels, "热点", "已订阅"));
        // Tapping the ordered icon cancels the order and flips the header back.
        click(topic.findViewById(R.id.iv_topic_head_ordered));
        waitOrdered(false);
        assertFalse(orderedCids(topic).contains("105"));
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoads() throws Exception {
        open("文化", false);
        View error = topic.findViewById(R.id.error_layout_msg);
        waitFor(error::isShown);
        // Restarted before the tap, so the retry from the error view loads the header and hides
        // the error.
        standIn.restart();
        click(error);
        waitRow(list, "文化", "2 篇文章");
        assertFalse(error.isShown());
    }

    /**
     * From the app's start: Discover's add button, then the category's row in ChannelFragment;
     * the stand-in is stopped before the row is tapped unless up.
     */
    private void open(String name, boolean up) throws Exception {
        MainActivity main = StandIn.launch();
        click(main.findViewById(R.id.iv_add));
        OrderActivity order = next(main, OrderActivity.class);
        channels = (RecyclerView) order.findViewById(R.id.order_recycle_view);
        waitRow(channels, name);
        if (!up) {
            standIn.stop();
        }
        click(find(channels, name).findViewById(R.id.rl_topic));
        topic = next(order, TopicActivity.class);
        list = (RecyclerView) topic.findViewById(R.id.topic_recycler_view);
    }

    private void waitOrdered(boolean ordered) throws Exception {
        // Both views are checked so the wait ends only once the header has flipped fully, the
        // ordered icon shown and the subscribe text hidden, or the reverse.
        waitFor(() -> topic.findViewById(R.id.iv_topic_head_ordered).isShown() == ordered
                && topic.findViewById(R.id.tv_topic_head_unorder).isShown() != ordered);
    }

    /**
     * Waits until the rows between the header and the footer show these messages, in this order.
     */
    private void waitTitles(List<Message> messages) throws Exception {
        waitFor(() -> {
            // Two more children than messages: the header at index 0 and the footer at the end.
            boolean shows = list.getChildCount() == messages.size() + 2;
            for (int i = 0; shows && i < messages.size(); i++) {
                // Row i + 1 holds message i because of the header; the loop stops at the first row
                // that lacks its title.
                shows = StandIn.shown(list.getChildAt(i + 1)).contains(messages.get(i).getTitle());
            }
            return shows;
        });
    }
}
