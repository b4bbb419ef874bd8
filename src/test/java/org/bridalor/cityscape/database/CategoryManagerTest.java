/*
 * Each test starts from an empty table, inserts rows built by category(), and checks what the
 * manager returns. Lists sort by pos, largest first; isorder marks ordered categories, and
 * orderCategorys rewrites that mark from a new list; isSameOrder and queryReorderedList compare or
 * rebuild lists by cid.
 */
package org.bridalor.cityscape.database;

import static org.bridalor.cityscape.StandIn.cids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bridalor.cityscape.bean.Category;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CategoryManager on a real SQLite database: the ordering rules the category tabs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryManagerTest {

    private CategoryManager manager;

    @Before
    public void setUp() {
        // DBCore is set up before a manager is made.
        DBCore.init(RuntimeEnvironment.getApplication());
        manager = new CategoryManager();
        // Rows left from an earlier test would shift every expected list.
        manager.deleteAll();
    }

    /**
     * The name follows from the cid; isorder and count are boxed so a test can pass null.
     */
    private static Category category(String cid, int pos, Integer isorder, Integer count) {
        Category c = new Category(cid);
        c.setName("c" + cid);
        c.setPos(pos);
        c.setIsorder(isorder);
        c.setCount(count);
        return c;
    }

    @Test
    public void listsAreOrderedByPosDescending() {
        // By pos 30, 20, 10 and then 5, listAll gives cids 2, 3, 1, 4.
        manager.insert(category("1", 10, 0, null), category("2", 30, 1, null), category("3", 20, 1, null));
        Category initial = category("4", 5, 0, null);
        initial.setIsInitial(1);
        manager.insert(initial);

        assertEquals(Arrays.asList("2", "3", "1", "4"), cids(manager.listAll()));
        // Only isorder 1 rows, 2 and 3, still by pos.
        assertEquals(Arrays.asList("2", "3"), cids(manager.selectOrderedCategorys()));
        assertEquals(Arrays.asList("2", "3"), manager.defaultCids());
        // Only the row marked initial, though its isorder is 0.
        assertEquals(Arrays.asList("4"), cids(manager.selectInitial()));
        assertFalse(manager.isEmpty());
    }

    @Test
    public void orderCategorysUnordersMissingUpdatesExistingInsertsNew() {
        // All three rows start with count 4.
        manager.insert(category("1", 10, 1, 4), category("2", 20, 0, 4), category("3", 30, 1, 4));

        // "2" exists unordered, "9" is new; "1" and "3" are left out.
        manager.orderCategorys(Arrays.asList(category("2", 99, 0, 8), category("9", 5, 0, 6)));

        // Stored "2" goes from isorder 0 to 1 and from count 4 to 8.
        Category two = manager.query("2");
        assertEquals(1, two.getIsorder().intValue());
        assertEquals(8, two.getCount().intValue());
        // Only isorder and count are taken over for a stored row.
        assertEquals(20, two.getPos());
        // A cid not stored yet is inserted as ordered.
        assertEquals(1, manager.query("9").getIsorder().intValue());
        // Stored cids left out of the new list lose their mark but stay, so the table ends with
        // four rows.
        assertEquals(0, manager.query("1").getIsorder().intValue());
        assertEquals(0, manager.query("3").getIsorder().intValue());
        // "2" with pos 20 comes before "9" with pos 5.
        assertEquals(Arrays.asList("2", "9"), cids(manager.selectOrderedCategorys()));
        assertEquals(4, manager.count());
    }

    @Test
    public void isSameOrderIsTrueOnlyForSameCidsInSameOrder() {
        // The ordered rows by pos are "1" then "2"; "3" is unordered and takes no part.
        manager.insert(category("1", 20, 1, null), category("2", 10, 1, null), category("3", 5, 0, null));

        // Only cids and their order count here: the arguments' pos of 0 does not matter.
        assertTrue(manager.isSameOrder(Arrays.asList(category("1", 0, 1, null), category("2", 0, 1, null))));
        assertFalse(manager.isSameOrder(Arrays.asList(category("2", 0, 1, null), category("1", 0, 1, null))));
        // Matching only the first stored cid is not the same order.
        assertFalse(manager.isSameOrder(Arrays.asList(category("1", 0, 1, null))));
    }

    @Test
    public void queryReorderedListKeepsGivenOrderAndSkipsUnknownCids() {
        manager.insert(category("1", 10, 1, null), category("2", 20, 1, null), category("3", 30, 1, null));

        List<Category> list = manager.queryReorderedList(Arrays.asList("3", "x", "1", "2"));

        // The result follows the argument, not pos, which would give 3, 2, 1; "x" matches no row.
        assertEquals(Arrays.asList("3", "1", "2"), cids(list));
    }
}
