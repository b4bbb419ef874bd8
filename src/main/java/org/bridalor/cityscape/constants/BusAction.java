/*
 * String tags that name events on the app's RxBus; a poster and its subscribers must use the same
 * tag for an event to reach them. In the code here, UpdateManager posts the fetched UpdateAppInfo
 * under TAG_ACTION_CHECK_UPDATE_APP when an update check returns.
 */
package org.bridalor.cityscape.constants;

/**
 * Each value is distinct, and a new tag reusing text already in use would merge two events on the
 * bus.
 */
public class BusAction {
    public static final String TAG_ACTION_NET_CHANGED = "net_changed";

    public static final String TAG_ACTION_CLICK_TOPIC = "click_topic";
    public static final String TAG_ACTION_ADD_COMMENT = "add_comment";
    public static final String TAG_ACTION_LIKE_COMMENT = "like_comment";
    public static final String TAG_ACTION_DELETE_COMMENT = "delete_comment";
    public static final String TAG_ACTION_REPLY_GROUP = "reply_group";
    public static final String TAG_ACTION_REPLY_CHILD = "reply_child";
    public static final String TAG_ACTION_ADD_FAVORITE = "add_favorite";
    public static final String TAG_ACTION_DELETE_FAVORITE = "delete_favorite";

    public static final String TAG_ACTION_SELECT_CITY = "select_city";


    public static final String TAG_ACTION_REGISTER = "register";
    public static final String TAG_ACTION_LOGIN = "login";
    public static final String TAG_ACTION_LOGIN_OUT = "login_out";
    public static final String TAG_ACTION_TOPIC_LOAD = "topic_load";
    public static final String TAG_ACTION_CHANNEL_LOAD = "channel_load";

    public static final String TAG_ACTION_UPDATE_PROFILE = "update_profile";
    public static final String TAG_ACTION_UPDATE_AVATAR = "update_avatar";
    public static final String TAG_ACTION_UPDATE_NICKNAME = "update_nickname";
    public static final String TAG_ACTION_UPDATE_GENDER = "update_gender";


    public static final String TAG_ACTION_UPDATE_CHANNEL = "update_channel";
    public static final String TAG_ACTION_ORDER = "order";


    /**
     * Posted by UpdateManager with the UpdateAppInfo as the event, before the package download
     * starts.
     */
    public static final String TAG_ACTION_CHECK_UPDATE_APP = "check_update_app";
}
