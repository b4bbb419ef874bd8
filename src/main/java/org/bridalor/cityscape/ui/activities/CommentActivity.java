/*
 * Loads a message's comments from the server into an expandable CommentsAdapter and lets a
 * signed-in user add comments or replies. The reply target lives in fields written only by
 * setReplyTarget: RxBus reply events point them at a group and a user, and finishEditing resets
 * them, so send chooses addComment or addReply from replyGroupPosition alone. Each request runs
 * off the main thread, returns on it and is bound to the activity lifecycle. The RxBus
 * registration made in created is undone in onDestroy.
 */
package org.bridalor.cityscape.ui.activities;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.adapter.CommentsAdapter;
import org.bridalor.cityscape.bean.CommentChild;
import org.bridalor.cityscape.bean.CommentGroup;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.event.ReplyChildEvent;
import org.bridalor.cityscape.event.ReplyGroupEvent;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.DialogUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.IntentUtil;
import org.bridalor.cityscape.utils.KeyboardUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.ParseUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.views.CommentView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Comments of one message (extras type, atid, channelid, msgid; clickStyle opens the keyboard).
 * The send button adds a comment, or a reply after a "reply_group" / "reply_child" event; adding
 * or deleting a comment posts "msg_comment" so the detail page's count follows.
 */
public class CommentActivity extends SwipeBackActivityPresenterImpl<CommentView> implements View.OnClickListener {

    /**
     * Message keys read from the extras and sent as they are with the comments and addComment
     * requests; type falls back to 1.
     */
    private int type;
    private String atid;
    private String channelid;
    private String msgid;

    private CommentsAdapter adapter;

    // The reply being written: the group it goes under and the user it answers ("0" for none).
    // replyGroupPosition is -1 while writing a new comment.
    private int replyGroupPosition = -1;
    /**
     * Id of the top-level comment a reply goes under; addReply sends it and later finds the
     * matching group by it.
     */
    private long replyCommentId;
    private String replyUid;
    /**
     * The field's own hint, saved in created so that finishEditing can restore it after a reply
     * prompt replaced it.
     */
    private CharSequence commentHint;

    @Override
    protected void onDestroy() {
        // Unregistering first means no bus event reaches a view that is being torn down.
        RxBus.get().unregister(this);
        KeyboardUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // Registered before the first load, so reply, delete and login events are handled from
        // here on.
        RxBus.get().register(this);
        type = getIntent().getIntExtra("type", 1);
        atid = getIntent().getStringExtra("atid");
        channelid = getIntent().getStringExtra("channelid");
        msgid = getIntent().getStringExtra("msgid");
        mView.initState(getIntent().getBooleanExtra("clickStyle", false));
        mView.fetchData(SPUtils.getCurrentUser(this));
        // The saved state lets the expandable item manager restore which groups were open.
        adapter = new CommentsAdapter(new RecyclerViewExpandableItemManager(savedInstance));
        mView.setUpAdapter(adapter);
        commentHint = ((EditText) mView.findViewById(R.id.et_comment_text)).getHint();
        loadComments();
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_title_arrow://返回键
                finish();
                break;
            case R.id.et_comment_text://未登录时输入框不可编辑，点击去登录
                // Only a signed-out user is sent to login; a signed-in tap does nothing here.
                if (!SPUtils.isLogin(this)) IntentUtil.login(this);
                break;
            case R.id.btn_comment_send://发送评论或回复
                send();
                break;
            default:
                break;
        }
    }

    /**
     * A visitor who is not signed in is sent to the server as uid "0".
     */
    private String currentUid() {
        User user = SPUtils.getCurrentUser(this);
        return user == null ? "0" : user.getUid();
    }

    private void loadComments() {
        RestNet.comments(currentUid(), DeviceUtils.getUUID(this), type, channelid, msgid, atid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("comments " + e.toString());
                        // On failure the count shows 0, and the list stays as it was.
                        mView.updateCommentsCount(0);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // parseComments gives null when the server reports no result.
                        List<Pair<CommentGroup, List<CommentChild>>> comments = ParseUtil.parseComments(jsonObject);
                        if (comments != null && !comments.isEmpty()) {
                            // Groups are appended; loadComments runs only from created, so the
                            // list is filled once.
                            adapter.addAll(comments);
                        }
                        // The count is the number of top-level comments; e.g. 3 comments carrying
                        // 5 replies show 3.
                        mView.updateCommentsCount(adapter.getGroupCount());
                    }
                });
    }

    private void send() {
        User user = SPUtils.getCurrentUser(this);
        // With no signed-in user, the login screen opens and nothing is sent.
        if (user == null) {
            IntentUtil.login(this);
            return;
        }
        String content = mView.getText();
        // Only null or zero-length text is skipped; text made only of spaces is still sent.
        if (TextUtils.isEmpty(content)) return;
        // -1 means a new comment; a group position set by a reply event means a reply.
        if (replyGroupPosition < 0) {
            addComment(user, content);
        } else {
            addReply(user, content);
        }
    }

    private void addComment(User user, String content) {
        RestNet.addComment(user.getUid(), content, channelid, msgid, atid, type, user.getSignkey())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CommentGroup>bindToLifecycle())
                .subscribe(new Subscriber<CommentGroup>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("addComment " + e.toString());
                        DialogUtils.showHintDialog(CommentActivity.this, false, "网络异常，请稍后再试");
                    }

                    @Override
                    public void onNext(CommentGroup group) {
                        // A false result is parsed to null.
                        if (group == null) {
                            DialogUtils.showHintDialog(CommentActivity.this, false, "评论失败，请稍后再试");
                            return;
                        }
                        adapter.addGroup(group);
                        mView.updateCommentsCount(adapter.getGroupCount());
                        finishEditing();
                        // true tells the detail page that a comment was added;
                        // onDeleteCommentEvent posts false.
                        RxBus.get().post("msg_comment", true);
                    }
                });
    }

    private void addReply(User user, String content) {
        // Rows may have been deleted since the reply started, so the group is found by its id.
        final long commentId = replyCommentId;
        RestNet.addReply(replyCommentId, user.getUid(), replyUid, content, user.getSignkey())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("addReply " + e.toString());
                        DialogUtils.showHintDialog(CommentActivity.this, false, "网络异常，请稍后再试");
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The new reply comes back in "data", shaped like a reply in the list.
                        if (!jsonObject.get("result").getAsBoolean()) {
                            DialogUtils.showHintDialog(CommentActivity.this, false, "回复失败，请稍后再试");
                            return;
                        }
                        CommentChild child = ParseUtil.parseCommentChild(jsonObject.get("data").getAsJsonObject());
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            // Inserted at getChildCount(i), which puts it after that group's last
                            // reply.
                            if (adapter.getGroupId(i) == commentId) adapter.addChild(i, adapter.getChildCount(i), child);
                        }
                        // Reached only on success; after a failure the target is kept, so sending
                        // again retries the same reply.
                        finishEditing();
                    }
                });
    }

    /**
     * Hides the keyboard, empties the field and goes back to writing a new comment.
     */
    private void finishEditing() {
        mView.hideKeyboard();
        // Position -1 and id 0 mark that no reply is in progress, and the saved hint replaces the
        // reply prompt.
        setReplyTarget(-1, 0, null, commentHint);
    }

    private void setReplyTarget(int groupPosition, long commentId, String uid, CharSequence hint) {
        replyGroupPosition = groupPosition;
        replyCommentId = commentId;
        replyUid = uid;
        EditText editText = mView.findViewById(R.id.et_comment_text);
        editText.setHint(hint);
    }

    @Subscribe(tags = @Tag("reply_group"))
    public void onReplyGroupEvent(ReplyGroupEvent event) {
        CommentGroup group = event.getGroup();
        // A reply to a top-level comment goes under that comment's id and answers no particular
        // user.
        setReplyTarget(event.getGroupPosition(), group.getId(), "0", "回复 " + group.getNickname());
        mView.showKeyboard();
    }

    @Subscribe(tags = @Tag("reply_child"))
    public void onReplyChildEvent(ReplyChildEvent event) {
        CommentChild child = event.getChild();
        // A reply to a reply still goes under its group's comment id, and it answers that reply's
        // author, taken from getUuid.
        setReplyTarget(event.getGroupPosition(), adapter.getGroupId(event.getGroupPosition()),
                child.getUuid(), "回复 " + child.getUnickName());
        mView.showKeyboard();
    }

    @Subscribe(tags = @Tag("delete_comment"))
    public void onDeleteCommentEvent(String hint) {
        // The count is read again from the adapter, and false tells the detail page that a comment
        // was removed.
        mView.updateCommentsCount(adapter.getGroupCount());
        RxBus.get().post("msg_comment", false);
    }

    @Subscribe(tags = {@Tag("login"), @Tag("register")})
    public void onLoginEvent(User user) {
        // After login or registration, the view is refreshed with the new user.
        mView.fetchData(user);
    }
}
