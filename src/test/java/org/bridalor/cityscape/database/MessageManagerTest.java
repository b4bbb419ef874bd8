/*
 * Each test starts from seven cached messages with msgids 10 to 16 and checks the manager's
 * queries. newestRefresh picks by atime within one cid, "0" or a comma-joined list;
 * selectMessagesByCategoryId pages down from a given msgid; insertOrReplace replaces a stored
 * msgid instead of adding a row.
 */
package org.bridalor.cityscape.database;

import static org.bridalor.cityscape.StandIn.msgids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bridalor.cityscape.bean.Message;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MessageManager on a real SQLite database: the local cache a message list shows first and pages
 * through.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {

    private MessageManager manager;

    @Before
    public void setUp() {
        DBCore.init(RuntimeEnvironment.getApplication());
        manager = new MessageManager();
        // Clears rows left by an earlier test before seeding.
        manager.deleteAll();
        // msgid 10..16, category "a" for even ids and "b" for odd ones; atime runs against msgid.
        List<Message> messages = new ArrayList<>();
        for (int i = 10; i <= 16; i++) {
            Message m = new Message();
            m.setMsgid(String.valueOf(i));
            m.setTop_type(i % 2 == 0 ? "a" : "b");
            // msgid 10 gets atime 990 and 16 gets 984, so the newest by atime has the lowest
            // msgid.
            m.setAtime(1000L - i);
            messages.add(m);
        }
        manager.insertOrReplace(messages);
    }

    @Test
    public void newestRefreshTakesNewestByAtimeInOneOrAllCategories() {
        // Category "a" holds 10, 12, 14 and 16; atimes 990, 988 and 986 are its three newest.
        assertEquals(Arrays.asList("10", "12", "14"), msgids(manager.newestRefresh(3, "a")));
        // "0" and any comma-joined cid list mean all categories.
        assertEquals(Arrays.asList("10", "11", "12"), msgids(manager.newestRefresh(3, "0")));
        // A limit of 2 over both categories gives atimes 990 and 989.
        assertEquals(Arrays.asList("10", "11"), msgids(manager.newestRefresh(2, "a,b")));
        // A cid with no rows gives an empty list, not null.
        assertTrue(manager.newestRefresh(3, "c").isEmpty());
    }

    @Test
    public void selectMessagesByCategoryIdPagesDownByMsgid() {
        // Start "0" means from the top: the two highest msgids in "a".
        assertEquals(Arrays.asList("16", "14"), msgids(manager.selectMessagesByCategoryId(2, "a", "0")));
        // Passing the last msgid shown gives the rows below it, so 14 itself is not repeated.
        assertEquals(Arrays.asList("12", "10"), msgids(manager.selectMessagesByCategoryId(2, "a", "14")));
        assertTrue(manager.selectMessagesByCategoryId(2, "a", "10").isEmpty());
        // A limit above the rows left returns just the three odd ids.
        assertEquals(Arrays.asList("15", "13", "11"), msgids(manager.selectMessagesByCategoryId(5, "b", "0")));
    }

    @Test
    public void insertOrReplaceKeepsOneRowPerMsgid() {
        Message again = new Message();
        again.setMsgid("12");
        again.setTop_type("b");
        again.setNumber(7L);
        // Same msgid as a seeded row, now in category "b" and with a number.
        manager.insertOrReplace(Arrays.asList(again));

        // Still seven rows: 12 was replaced, not added.
        assertEquals(7, manager.count());
        assertEquals(7L, manager.query("12").getNumber().longValue());
        assertTrue(manager.isEmptyByCategory(null, "c"));
        // Replacing 12 moved it out of category "a".
        assertEquals(Arrays.asList("16", "14", "10"), msgids(manager.selectMessagesByCategoryId(5, "a", "0")));
    }
}
