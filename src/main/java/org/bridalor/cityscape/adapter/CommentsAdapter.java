/*
 * Backs an expandable RecyclerView list of comments, where each entry pairs a top-level
 * CommentGroup with its list of CommentChild replies, kept in the groups list that every count, id
 * and bind callback reads. Data enters through addAll, addGroup and addChild and leaves through
 * deleteGroup and deleteChild; each of these changes groups first, then notifies the expandable
 * item manager, then expands every group. Taps and long presses on rows go through shared
 * listeners that turn the adapter position into group and child positions and open bottom dialogs
 * to reply, copy, report, like or delete. Network calls run on a new thread, deliver on the main
 * thread, are bound to the hosting RxAppCompatActivity's lifecycle, and read a boolean "result"
 * field from the JSON reply; replies to a comment are handed off as RxBus events.
 */
package org.bridalor.cityscape.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.hwangjr.rxbus.RxBus;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.CommentChild;
import org.bridalor.cityscape.bean.CommentGroup;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.event.ReplyChildEvent;
import org.bridalor.cityscape.event.ReplyGroupEvent;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.utils.ClipboardUtil;
import org.bridalor.cityscape.utils.DateUtil;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.DialogUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.IntentUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Stable ids come from CommentGroup.getId and CommentChild.getId, so these ids must stay distinct
 * for RecyclerView to match rows correctly across the notify calls made below.
 */
public class CommentsAdapter
        extends AbstractExpandableItemAdapter<CommentsAdapter.GroupViewHolder, CommentsAdapter.ChildViewHolder> {
    /**
     * A group's index in this list is the group position that every callback uses; pair.first is
     * the top-level comment and pair.second its reply list, which addChild and deleteChild change
     * in place, so that list must support add and remove.
     */
    private List<Pair<CommentGroup, List<CommentChild>>> groups;

    /**
     * Held from construction; it is told of every change to groups, and the click handlers use it
     * to map a flat adapter position back to a packed group and child position.
     */
    private RecyclerViewExpandableItemManager expandableItemManager;

    /**
     * One instance is shared by group rows, like counts and child rows; handleClick tells them
     * apart by view id.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Attached only to child rows, so a long press on a group row does nothing here.
     */
    private View.OnLongClickListener itemLongClickListener;

    public CommentsAdapter(RecyclerViewExpandableItemManager expandableItemManager) {
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks for which FastClickUtil.isFastClick returns true are dropped before any
                // dialog is opened or any request is sent.
                if(!FastClickUtil.isFastClick()){
                    handleClick(v);
                }
            }
        };

        itemLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handleLongClick(v);
                // Returning true consumes the long press, so the row's ordinary click listener
                // does not also fire for the same gesture.
                return true;
            }
        };

        // Lets RecyclerView keep row identity across the notify calls; getGroupId and getChildId
        // supply the ids from the beans.
        setHasStableIds(true);
        this.expandableItemManager = expandableItemManager;
        groups = new ArrayList<>();
    }

    public RecyclerViewExpandableItemManager getExpandableItemManager() {
        return expandableItemManager;
    }

    /**
     * Replaces every group rather than appending: afterwards the list holds exactly the given
     * pairs, in their order, all expanded. The pairs are added by reference, so their reply lists
     * are shared with the caller. Example: with 3 groups shown and 5 given, it removes the range
     * 0..3 and then inserts 5 at 0.
     */
    public void addAll(List<Pair<CommentGroup, List<CommentChild>>> groups) {
        // The groups shown so far leave the list first, so its item count stays in step.
        int shown = this.groups.size();
        this.groups.clear();
        expandableItemManager.notifyGroupItemRangeRemoved(0, shown);
        this.groups.addAll(groups);
        // The parameter's size now equals this.groups.size(); an empty argument inserts nothing
        // and leaves the list empty.
        expandableItemManager.notifyGroupItemRangeInserted(0, groups.size());
        // Every mutator ends with this call, so replies show without the user having to expand a
        // group.
        expandableItemManager.expandAll();
    }

    /**
     * Puts a new top-level comment first, with an empty reply list that addChild can fill later.
     * Every existing group moves down one position, so a group position taken before this call now
     * names the group that used to sit above it.
     */
    public void addGroup(CommentGroup group) {
        groups.add(0, new Pair<>(group, new ArrayList<>()));
        expandableItemManager.notifyGroupItemInserted(0);
        expandableItemManager.expandAll();

    }

    /**
     * Removes by position, so groupPosition must be in 0..size-1 or List.remove throws
     * IndexOutOfBoundsException; the two logs record the size before and after.
     */
    public void deleteGroup(int groupPosition) {
        LogUtil.d("deleteGroup size=" + groups.size() + "    " + groupPosition);
        groups.remove(groupPosition);
        expandableItemManager.notifyGroupItemRemoved(groupPosition);
        expandableItemManager.expandAll();
        LogUtil.d("deleteGroup size====" + groups.size());
    }

    /**
     * Removes one reply from its group's list in place. Both positions must be valid for the
     * current lists, which is why the delete-reply callback looks the reply up again instead of
     * reusing the positions from the tap.
     */
    public void deleteChild(int groupPosition, int childPosition) {
        LogUtil.d("deleteChild size=" + groups.get(groupPosition).second.size() + "    " + childPosition);
        groups.get(groupPosition).second.remove(childPosition);
        expandableItemManager.notifyChildItemRemoved(groupPosition, childPosition);
        expandableItemManager.expandAll();
        LogUtil.d("deleteChild size====" + groups.get(groupPosition).second.size());

    }

    /**
     * Inserts a reply into the group's list; childPosition may equal the current reply count to
     * append, and must not be greater than it.
     */
    public void addChild(int groupPosition, int childPosition, CommentChild child) {
        groups.get(groupPosition).second.add(childPosition, child);
        expandableItemManager.notifyChildItemInserted(groupPosition, childPosition);
        expandableItemManager.expandAll();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        LogUtil.d("getChildCount  groupPosition= " + groupPosition + " " + groups.get(groupPosition).second.size());
        return groups.get(groupPosition).second.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groups.get(groupPosition).first.getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groups.get(groupPosition).second.get(childPosition).getId();
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // A single view type per level: every group row uses comment_group_layout and every child
        // row uses comment_child_layout.
        return 0;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_group_layout, parent, false);
        return new GroupViewHolder(v, itemClickListener);

    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_child_layout, parent, false);
        return new ChildViewHolder(v, itemClickListener, itemLongClickListener);
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        CommentGroup group = groups.get(groupPosition).first;
        holder.nameText.setText(group.getNickname());
        holder.timeText.setText(DateUtil.getDateString(group.getMtime()));
        holder.contentText.setText(group.getContent());
        int count = group.getPraize();
        // A zero count shows an empty label instead of 0, as toggleGroupLike also does when the
        // count reaches 0 or below.
        holder.likeCountText.setText(count == 0 ? "" : String.valueOf(count));
        Context context = holder.itemView.getContext();
        // An Ispraize of 1 selects the green icon and text color; any other value takes the gray
        // branch. Each branch sets both the icon and the color, so a recycled holder never keeps
        // the previous row's state.
        if (group.getIspraize() == 1) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_zan_green);
            // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set
            // to its minimum size first; with empty bounds the icon would not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.likeCountText.setCompoundDrawables(null, null, drawable, null);
            holder.likeCountText.setTextColor(ContextCompat.getColor(context, R.color.colorTextGreen));

        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_zan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.likeCountText.setCompoundDrawables(null, null, drawable, null);
            holder.likeCountText.setTextColor(ContextCompat.getColor(context, R.color.colorTextGray));
        }
        // Glide loads the avatar asynchronously; the default avatar is shown while loading and on
        // failure, and dontAnimate skips the fade so a recycled row swaps its image at once.
        Glide.with(context)
                .load(group.getHead())
                .placeholder(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar)
                .dontAnimate()
                .into(holder.headImage);


    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        LogUtil.d("onBindChildViewHolder  groupPosition= " + groupPosition + "   childPosition=" + childPosition);
        Context context = holder.itemView.getContext();
        CommentChild child = groups.get(groupPosition).second.get(childPosition);
        // A Ruid of 0 formats the name with null as the second argument; any other value passes
        // getRnickName to StringUtils.formatCommentReplyName.
        if(child.getRuid()==0){
            holder.nameText.setText(StringUtils.formatCommentReplyName(child.getUnickName(),null));
        }else {
            holder.nameText.setText(StringUtils.formatCommentReplyName(child.getUnickName(),child.getRnickName()));
        }
        holder.contentText.setText(child.getContent());
        Glide.with(context)
                .load(child.getUhead())
                .placeholder(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar)
                .dontAnimate()
                .into(holder.headImage);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // The library expands or collapses a group on tap only while its row view is enabled and
        // clickable; the mutators also expand every group themselves.
        return holder.itemView.isEnabled() && holder.itemView.isClickable();
    }


    /**
     * Holds one group row's views; both the whole row and the like count get the shared click
     * listener, which tells them apart by view id.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout groupLayout;
        private final ImageView headImage;
        private final TextView nameText;
        private final TextView timeText;
        private final TextView contentText;
        private final TextView likeCountText;

        public GroupViewHolder(View v, View.OnClickListener clickListener) {
            super(v);
            groupLayout = (RelativeLayout) v.findViewById(R.id.rl_comment_group_layout);
            headImage = (ImageView) v.findViewById(R.id.iv_comment_group_head);
            nameText = (TextView) v.findViewById(R.id.tv_comment_group_name);
            timeText = (TextView) v.findViewById(R.id.tv_comment_group_time);
            contentText = (TextView) v.findViewById(R.id.tv_comment_group_text);
            likeCountText = (TextView) v.findViewById(R.id.tv_comment_group_like_count);
            groupLayout.setOnClickListener(clickListener);
            likeCountText.setOnClickListener(clickListener);
        }
    }

    /**
     * Holds one reply row's views; only the row layout is wired, for both tap and long press.
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout childLayout;
        private final ImageView headImage;
        private final TextView nameText;
        private final TextView contentText;


        public ChildViewHolder(View v, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            super(v);
            childLayout = (RelativeLayout) v.findViewById(R.id.rl_comment_child_layout);
            headImage = (ImageView) v.findViewById(R.id.iv_comment_child_head);
            nameText = (TextView) v.findViewById(R.id.tv_comment_child_name);
            contentText = (TextView) v.findViewById(R.id.tv_comment_child_text);
            childLayout.setOnClickListener(clickListener);
            childLayout.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Maps the long-pressed view back to group and child positions and opens the reply dialog for
     * child rows; any other id falls through the switch without effect.
     */
    private void handleLongClick(View v) {

        int flatPosition = RecyclerViewAdapterUtils.getViewHolder(v).getAdapterPosition();
        // getAdapterPosition returns NO_POSITION while the row is being removed or has pending
        // updates, so the press is ignored then.
        if (flatPosition != RecyclerView.NO_POSITION) {
            // The packed long holds both the group index and the child index, which the two static
            // helpers below extract.
            final long expandablePosition = expandableItemManager.getExpandablePosition(flatPosition);
            final int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
            final int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePosition);

            switch (v.getId()) {

                case R.id.rl_comment_child_layout:
                    showChildCommentDialog(v, groupPosition, childPosition);
                    break;
            }
        }


    }

    /**
     * Opens a bottom dialog for one reply: the first action reports it, the second copies its
     * text, and the third does nothing. The reply object is read now, so the callbacks act on this
     * reply even if positions shift while the dialog is open.
     */
    private void showChildCommentDialog(View view, int groupPosition, int childPosition) {
        CommentChild child = groups.get(groupPosition).second.get(childPosition);
        DialogUtils.showCommentDialogBottom(view, new DialogUtils.OnThirdDialogListener() {
            @Override
            public void onFirstClick() {
                User user = SPUtils.getCurrentUser(view.getContext());
                // With no stored user the person is sent to login instead of reporting.
                if (user == null) {
                    IntentUtil.login(view.getContext());
                } else {
                    // Reports by the reply's id and the user's uid; the cast in compose requires
                    // the view's context to be an RxAppCompatActivity, and bindToLifecycle ends
                    // the subscription with that activity.
                    RestNet.report(child.getId(), user.getUid())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(((RxAppCompatActivity) view.getContext()).<JsonObject>bindToLifecycle())
                            .subscribe(new Action1<JsonObject>() {
                                @Override
                                public void call(JsonObject jsonObject) {
                                    handleResponse(jsonObject);

                                }

                                public void handleResponse(JsonObject jsonObject) {
                                    LogUtil.d("addFavoriteBlog  onNext" + jsonObject.toString());
                                    // The reply must carry a boolean result field; true shows the
                                    // success hint, and false shows the same failure hint used for
                                    // errors.
                                    boolean isSuccess = jsonObject.get("result").getAsBoolean();
                                    String hint = isSuccess ? "举报成功，请等待反馈" : "网络不佳，请稍后再试";
                                    DialogUtils.showHintDialog(view.getContext(), isSuccess, hint);

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                public void handleError(Throwable e) {
                                    // Any error, of whatever kind, shows the same failure hint.
                                    DialogUtils.showHintDialog(view.getContext(), false, "网络不佳，请稍后再试");
                                }
                            });
                }

            }

            @Override
            public void onSecondClick() {
                // Copies the reply's text and confirms with a hint dialog.
                ClipboardUtil.copy(child.getContent(),view.getContext());
                DialogUtils.showHintDialog(view.getContext(), true, "已复制文字到剪切板");
            }

            @Override
            public void onThirdClick() {

            }
        });
    }


    //点击事件处理
    private void handleClick(View v) {
        // Dispatches by view id after mapping the adapter position to group and child positions;
        // the child index is used only for child rows.
        RecyclerView.ViewHolder holder = RecyclerViewAdapterUtils.getViewHolder(v);
        int flatPosition = holder.getAdapterPosition();
        if (flatPosition != RecyclerView.NO_POSITION) {
            final long expandablePosition = expandableItemManager.getExpandablePosition(flatPosition);
            final int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
            final int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePosition);

            switch (v.getId()) {
                case R.id.rl_comment_group_layout:
                    //点击评论
                    showGroupCommentDialog(v, groupPosition);
                    break;
                case R.id.tv_comment_group_like_count:
                    //点赞
                    RxAppCompatActivity activity = (RxAppCompatActivity) holder.itemView.getContext();
                    toggleGroupLike(v, groupPosition, activity);
                    break;
                case R.id.rl_comment_child_layout:
                    //点击reply评论
                    handleChildClick(v, groupPosition, childPosition);
                    break;
            }
        }
    }

    /**
     * A reply whose Uuid, as a string, equals the current user's uid gets a delete dialog. Any
     * other reply asks for login when nobody is signed in, and otherwise posts a reply_child
     * event.
     */
    private void handleChildClick(View v, final int groupPosition, final int childPosition) {
        final CommentChild child = groups.get(groupPosition).second.get(childPosition);
        final User currentUser = SPUtils.getCurrentUser(v.getContext());
        // A missing user is represented by the string "0" in the comparison below.
        String userId = currentUser == null ? "0" : currentUser.getUid();
        LogUtil.d(child.getUuid()+"  "+userId);
        if (String.valueOf(child.getUuid()).equals(userId)) {
            DialogUtils.showCommentDeleteBottom(v, new DialogUtils.OnTwoDialogListener() {
                @Override
                public void onPositiveButtonClick() {
                    //删除回复
                    RestNet.deleteReply(child.getId(), child.getUuid(), currentUser.getSignkey())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(((RxAppCompatActivity) v.getContext()).<JsonObject>bindToLifecycle())
                            .subscribe(new Action1<JsonObject>() {
                                @Override
                                public void call(JsonObject jsonObject) {
                                    handleResponse(jsonObject);
                                }

                                public void handleResponse(JsonObject jsonObject) {
                                    // Only a true result changes the list; a false result changes
                                    // nothing and shows no hint, and errors show the network hint.
                                    boolean deleteSuccess = jsonObject.get("result").getAsBoolean();
                                    if (deleteSuccess) {
                                        // Rows may have moved since the tap, so the reply is
                                        // found again.
                                        for (int g = 0; g < groups.size(); g++) {
                                            // indexOf compares with CommentChild.equals across
                                            // every group; a reply that is no longer in any group
                                            // is skipped.
                                            int c = groups.get(g).second.indexOf(child);
                                            if (c >= 0) deleteChild(g, c);
                                        }
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                public void handleError(Throwable e) {
                                    DialogUtils.showHintDialog(v.getContext(), false, "网络异常，请稍后再试");
                                }
                            });

                }

                @Override
                public void onNegativeButtonClick() {

                }
            });

        } else {
            if (currentUser == null) {
                IntentUtil.login(v.getContext());
            } else {
                // The event takes the child position first and then the group position; both are
                // the positions at the time of the tap.
                RxBus.get().post("reply_child", new ReplyChildEvent(childPosition, groupPosition, child));
            }
        }
    }

    /**
     * Sends the comment's current Ispraize together with its id, the user id ("0" when nobody is
     * signed in) and the device id from DeviceUtils.getUUID. On a true result it flips the like
     * state on the tapped view and in the bean.
     */
    private void toggleGroupLike(final View view,final int groupPosition, final RxAppCompatActivity activity) {
        final Context context = view.getContext();
        final CommentGroup group = groups.get(groupPosition).first;
        User user = SPUtils.getCurrentUser(context);
        String userId=user==null?"0":user.getUid();
        String clientId=DeviceUtils.getUUID(context);

        RestNet.likeComment(group.getIspraize(), group.getId(), userId, clientId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        handleResponse(jsonObject);
                    }

                    public void handleResponse(JsonObject jsonObject) {
                        LogUtil.d("likeComment  onNext" + jsonObject.toString());
                        boolean isSuccess = jsonObject.get("result").getAsBoolean();
                        // A refused like changes nothing.
                        if (!isSuccess) return;
                        // The cast holds because only the like-count TextView routes clicks to
                        // this method.
                        TextView textView  = (TextView) view;
                        boolean wasLiked = group.getIspraize() == 1;
                        // The icon shows the new state: a comment that was liked gets the plain
                        // icon, and one that was not gets the green icon.
                        Drawable drawable=wasLiked?ContextCompat.getDrawable(context, R.drawable.icon_zan):ContextCompat.getDrawable(context, R.drawable.icon_zan_green);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        textView.setCompoundDrawables(null, null, drawable, null);// 设置右图标
                        if (wasLiked) {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.colorTextGray));
                        } else {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.colorTextGreen));

                        }
                        // Example: Praize 4 with Ispraize 1 becomes 3 and 0; Praize 4 with
                        // Ispraize 0 becomes 5 and 1. The bean is updated as well, so a later
                        // rebind shows the same state.
                        int likeCount = wasLiked?(group.getPraize()-1):(group.getPraize()+1);
                        group.setIspraize(wasLiked?0:1);
                        group.setPraize(likeCount);
                        // A count of 0 or below shows an empty label, matching
                        // onBindGroupViewHolder, which blanks a count of 0.
                        textView.setText(String.valueOf((likeCount<=0 ? "" : likeCount)));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Errors are only logged; the icon and count stay as they were.
                    public void handleError(Throwable e) {
                        LogUtil.d("likeComment" + e.toString());
                    }
                });
    }

    /**
     * A comment posted by the current user gets a delete dialog; any other comment gets a dialog
     * whose actions reply through a reply_group event, copy the text, or report the comment. The
     * group and the user are captured when the dialog opens, and these captured values are the
     * ones used later.
     */
    private void showGroupCommentDialog(View v, final int groupPosition) {
        final Context context = v.getContext();
        final User user = SPUtils.getCurrentUser(context);
        String userId = user == null ? "0" : user.getUid();

        final CommentGroup group = groups.get(groupPosition).first;

        // getUid is turned into a string so it can be compared with the user's uid, or with "0"
        // when nobody is signed in.
        if (String.valueOf(group.getUid()).equals(userId)) {
            DialogUtils.showCommentDeleteBottom(v, new DialogUtils.OnTwoDialogListener() {
                @Override
                public void onPositiveButtonClick() {
                    if (user == null) {
                        IntentUtil.login(context);
                    } else {
                        //删除评论
                        RestNet.deleteComment(group.getId(), group.getUid(), user.getSignkey())
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(((RxAppCompatActivity) context).<JsonObject>bindToLifecycle())
                                .subscribe(new Action1<JsonObject>() {
                                    @Override
                                    public void call(JsonObject jsonObject) {
                                        handleResponse(jsonObject);
                                    }

                                    public void handleResponse(JsonObject jsonObject) {
                                        // On a true result the comment is removed from the list
                                        // and a delete_comment event is posted on RxBus; a false
                                        // result changes nothing.
                                        boolean deleteSuccess = jsonObject.get("result").getAsBoolean();
                                        if (deleteSuccess) {
                                            // Removing the group shifts every later group up by
                                            // one position; it is found again, as rows may have
                                            // moved since the tap.
                                            for (int g = 0; g < groups.size(); g++) {
                                                // The identity comparison finds the exact pair
                                                // captured when the dialog opened.
                                                if (groups.get(g).first == group) deleteGroup(g);
                                            }
                                            RxBus.get().post("delete_comment", "删除评论");
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        handleError(throwable);
                                    }

                                    public void handleError(Throwable e) {
                                        DialogUtils.showHintDialog(v.getContext(), false, "网络异常，请稍后再试");
                                    }
                                });

                    }
                }

                @Override
                public void onNegativeButtonClick() {

                }
            });

        } else {
            DialogUtils.showCommentDialog(v, new DialogUtils.OnThirdDialogListener() {
                @Override
                public void onFirstClick() {
                    LogUtil.d("onReply");
                    if (user == null) {
                        IntentUtil.login(context);
                    } else {
                        LogUtil.d("onReply Post");
                        // The event carries the group position from when the dialog opened,
                        // together with the group itself.
                        RxBus.get().post("reply_group", new ReplyGroupEvent(groupPosition, group));
                    }
                }

                @Override
                public void onSecondClick() {
                    ClipboardUtil.copy(group.getContent(),context);
                    DialogUtils.showHintDialog(context, true, "已复制文字到剪切板");
                }

                @Override
                public void onThirdClick() {
                    if (user == null) {
                        IntentUtil.login(context);
                    } else {

                        // Reports the top-level comment by its id, with the same threading,
                        // lifecycle binding and result hints as the reply report.
                        RestNet.report(group.getId(), user.getUid())
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(((RxAppCompatActivity) context).<JsonObject>bindToLifecycle())
                                .subscribe(new Action1<JsonObject>() {
                                    @Override
                                    public void call(JsonObject jsonObject) {
                                        handleResponse(jsonObject);

                                    }

                                    public void handleResponse(JsonObject jsonObject) {
                                        LogUtil.d("addFavoriteBlog  onNext" + jsonObject.toString());
                                        boolean isSuccess = jsonObject.get("result").getAsBoolean();
                                        String hint = isSuccess ? "举报成功，请等待反馈" : "网络不佳，请稍后再试";
                                        DialogUtils.showHintDialog(context, isSuccess, hint);

                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        handleError(throwable);
                                    }

                                    public void handleError(Throwable e) {
                                        DialogUtils.showHintDialog(context, false, "网络不佳，请稍后再试");
                                    }
                                });
                    }
                }
            });
        }
    }
}
