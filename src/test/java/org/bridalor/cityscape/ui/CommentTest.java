/*
 * Drives CommentActivity, opened from a DetailActivity for a message fetched in setUp, against the
 * StandIn server, and checks each action both on screen and in the server's comment data. Users
 * are switched by saving them through SPUtils. Seeded comments and replies are made directly
 * through RestNet, so a test starts from known server state. The rows helper forces a measure and
 * layout before reading the list, because rows exist only as laid-out children. Most checks poll
 * with waitFor because the requests answer asynchronously, and menu actions are picked by item
 * position in the latest AlertDialog.
 */
package org.bridalor.cityscape.ui;

import static org.bridalor.cityscape.StandIn.click;
import static org.bridalor.cityscape.StandIn.seedUser;
import static org.bridalor.cityscape.StandIn.text;
import static org.bridalor.cityscape.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.StandIn;
import org.bridalor.cityscape.bean.CommentChild;
import org.bridalor.cityscape.bean.CommentGroup;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.ui.activities.CommentActivity;
import org.bridalor.cityscape.ui.activities.DetailActivity;
import org.bridalor.cityscape.ui.activities.LoginActivity;
import org.bridalor.cityscape.utils.ParseUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Comments of a message (CommentActivity opened from DetailActivity) against the backend stand-in:
 * add, reply, delete, like, report, copy; blank text and a signed-out user send nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Rule
    public final StandIn.Fresh standIn = new StandIn.Fresh();

    private Message message;
    /**
     * Holds the DetailActivity most recently opened by openComments; detailCount reads its comment
     * count.
     */
    private DetailActivity detail;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The first message on page 0 of category 101 is fetched for each test from that test's
        // StandIn server.
        message = RestNet.getMessageList("101", "0", 0, 2, 1).toBlocking().first().get(0);
    }

    private void signIn(User user) {
        // Saving a user is all the comment screens need in order to treat that user as signed in.
        SPUtils.saveUser(app, user);
    }

    private User otherUser() {
        // A second account from an auth login with its own openid, so its uid and its nickname,
        // 路人甲, differ from seedUser's.
        return RestNet.authLogin("device", "wx", "openid-2", "路人甲", "", 0).toBlocking().first();
    }

    private CommentActivity openComments() {
        // Each call opens a new detail screen and keeps it in detail, so the count check always
        // reads the latest one.
        detail = StandIn.openDetail(message);
        click(detail.findViewById(R.id.rl_bottom_comment));
        return StandIn.next(detail, CommentActivity.class);
    }

    /** A comment's text, or "  " and a reply's name line and text, for each row on screen. */
    private static List<String> rows(CommentActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.comment_recycler_view);
        // Measuring and laying out at a fixed 480 by 1600 makes the RecyclerView create its child
        // rows; without this, getChildCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView group = (TextView) row.findViewById(R.id.tv_comment_group_text);
            // A row with a group text view is a comment. Any other row is a reply, rendered as two
            // spaces, the name line, a space and the text, for example "  路人甲 同意".
            rows.add(group != null ? group.getText().toString() : "  "
                    + ((TextView) row.findViewById(R.id.tv_comment_child_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_comment_child_text)).getText());
        }
        return rows;
    }

    private JsonArray serverComments() {
        // Reads the server's comment array for this message directly, bypassing the screen.
        return RestNet.comments("0", "test", 1, message.getChannelid(), message.getMsgid(), "0")
                .toBlocking().first().getAsJsonArray("data");
    }

    private static void send(CommentActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_comment_text)).setText(text);
        click(activity.findViewById(R.id.btn_comment_send));
    }

    private static String hint(CommentActivity activity) {
        return ((EditText) activity.findViewById(R.id.et_comment_text)).getHint().toString();
    }

    /**
     * Picks a dialog item by position. In these tests, 0 replies to another user's comment or
     * deletes the user's own comment or reply, and 2 reports.
     */
    private static void choose(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
    }

    private String detailCount() {
        return text(detail, R.id.tv_bottom_comment);
    }

    /**
     * Adds a comment as the given user through RestNet and returns its server id, which addReply
     * needs to attach replies.
     */
    private long comment(User user, String text) {
        return RestNet.addComment(user.getUid(), text, message.getChannelid(), message.getMsgid(), "0", 1,
                user.getSignkey()).toBlocking().first().getId();
    }

    private static View row(CommentActivity activity, int position, int id) {
        // Called for its layout side effect, so the child at the given position exists before it
        // is looked up.
        rows(activity);
        return ((RecyclerView) activity.findViewById(R.id.comment_recycler_view)).getChildAt(position).findViewById(id);
    }

    @Test
    public void commentSentFromScreenIsListedStoredAndCounted() throws Exception {
        signIn(seedUser());
        CommentActivity a = openComments();
        // Waits for the first load to finish with no comments before sending.
        waitFor(() -> a.findViewById(R.id.tv_comments_empty).getVisibility() == View.VISIBLE);
        send(a, "沙发");
        waitFor(() -> rows(a).size() == 1);
        assertEquals("[沙发]", rows(a).toString());
        // The title, the cleared input field, the server and the detail page's count all reflect
        // the single new comment.
        assertEquals("评论(1)", text(a, R.id.tv_title_name));
        assertEquals("", text(a, R.id.et_comment_text));
        assertEquals("沙发", serverComments().get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("1", detailCount());
    }

    @Test
    public void replyGoesUnderTheCommentAndToAReply() throws Exception {
        User author = seedUser();
        comment(author, "沙发");
        signIn(otherUser());
        CommentActivity b = openComments();
        waitFor(() -> rows(b).size() == 1);
        // Tapping another user's comment and choosing item 0 sets up a reply, which shows in the
        // hint with the author's nickname.
        click(row(b, 0, R.id.rl_comment_group_layout));
        choose(0);
        waitFor(() -> "回复 城市漫游者".equals(hint(b)));
        send(b, "同意");
        waitFor(() -> rows(b).size() == 2);
        assertEquals("[沙发,   路人甲 同意]", rows(b).toString());

        signIn(author);
        CommentActivity a = openComments();
        waitFor(() -> rows(a).size() == 2);
        // Tapping a reply replies to its writer without a menu. The new row then names both
        // people: the writer, 回复, and the one answered.
        click(row(a, 1, R.id.rl_comment_child_layout));
        waitFor(() -> "回复 路人甲".equals(hint(a)));
        send(a, "谢谢");
        waitFor(() -> rows(a).size() == 3);
        assertEquals("[沙发,   路人甲 同意,   城市漫游者 回复 路人甲 谢谢]", rows(a).toString());
        // On the server both replies sit in the comment's rdata. The second reply's inner rdata
        // names 路人甲, the user it answers. The detail count stays 1 because only the comment is
        // counted.
        JsonArray replies = serverComments().get(0).getAsJsonObject().getAsJsonArray("rdata");
        assertEquals(2, replies.size());
        assertEquals("路人甲", replies.get(1).getAsJsonObject().getAsJsonObject("rdata").get("nickname").getAsString());
        assertEquals("1", detailCount());
    }

    @Test
    public void authorsDeleteTheirReplyAndComment() throws Exception {
        User author = seedUser();
        User other = otherUser();
        long id = comment(author, "沙发");
        // The reply is made on the server before the screen opens, so the screen loads with two
        // rows.
        RestNet.addReply(id, other.getUid(), "0", "同意", other.getSignkey()).toBlocking().first();
        signIn(other);
        CommentActivity b = openComments();
        waitFor(() -> rows(b).size() == 2);
        // Choosing item 0 on the user's own reply deletes it, both on screen and from the
        // comment's rdata.
        click(row(b, 1, R.id.rl_comment_child_layout));
        choose(0);
        waitFor(() -> rows(b).size() == 1);
        assertEquals(0, serverComments().get(0).getAsJsonObject().getAsJsonArray("rdata").size());

        signIn(author);
        CommentActivity a = openComments();
        // Also waits for the detail count, so the later check that it empties compares against a
        // loaded value.
        waitFor(() -> "1".equals(detailCount()) && rows(a).size() == 1);
        click(row(a, 0, R.id.rl_comment_group_layout));
        choose(0);
        waitFor(() -> a.findViewById(R.id.tv_comments_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, serverComments().size());
        // With no comments left, the detail count shows empty text rather than 0.
        assertEquals("", detailCount());
    }

    @Test
    public void othersCommentIsLikedReportedAndItsReplyCopied() throws Exception {
        User author = seedUser();
        long id = comment(author, "沙发");
        RestNet.addReply(id, author.getUid(), "0", "补充一句", author.getSignkey()).toBlocking().first();
        signIn(otherUser());
        CommentActivity b = openComments();
        waitFor(() -> rows(b).size() == 2);
        TextView like = (TextView) row(b, 0, R.id.tv_comment_group_like_count);
        click(like);
        // The row's like count and the server's praize field both go to 1.
        waitFor(() -> "1".equals(like.getText().toString()));
        assertEquals(1, serverComments().get(0).getAsJsonObject().get("praize").getAsInt());

        click(row(b, 0, R.id.rl_comment_group_layout));
        // Item 2 reports the comment, and the confirmation text appears in a dialog that is read
        // through its decor view.
        choose(2);
        waitFor(() -> shadowOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).innerText().contains("举报成功"));

        // A long press on a reply opens a popup sheet. Tapping copy closes the sheet and puts the
        // reply's text on the clipboard.
        row(b, 1, R.id.rl_comment_child_layout).performLongClick();
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        click(sheet.getContentView().findViewById(R.id.comment_copy_reply_report_dialog_bottom_copy));
        assertFalse(sheet.isShowing());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("补充一句", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aCommentSentWithoutItsRepliesKeyIsStillParsed() {
        comment(seedUser(), "沙发");
        JsonObject answer = RestNet.comments("0", "test", 1, message.getChannelid(), message.getMsgid(), "0").toBlocking().first();
        // With rdata removed from the answer, parseComments must still return the comment with an
        // empty reply list.
        answer.getAsJsonArray("data").get(0).getAsJsonObject().remove("rdata");
        List<Pair<CommentGroup, List<CommentChild>>> comments = ParseUtil.parseComments(answer);
        assertEquals("沙发", comments.get(0).first.getContent());
        assertTrue(comments.get(0).second.isEmpty());
    }

    @Test
    public void blankCommentIsNotSentAndSignedOutSendAsksForLogin() throws Exception {
        signIn(seedUser());
        CommentActivity a = openComments();
        // Whitespace-only text leaves the send button disabled, and nothing reaches the server.
        send(a, "   ");
        assertFalse(a.findViewById(R.id.btn_comment_send).isEnabled());
        assertEquals(0, serverComments().size());

        // Once signed out, a send starts LoginActivity instead of posting the comment.
        SPUtils.saveUser(app, null);
        a = openComments();
        send(a, "沙发");
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, serverComments().size());
    }
}
