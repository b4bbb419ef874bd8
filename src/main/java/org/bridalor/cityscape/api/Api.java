/*
 * Holds the relative server paths that ApiService puts into its Retrofit annotations, plus bare
 * segments for the content endpoints picked at call time. Each value is a compile-time String
 * constant, which is what allows it inside an annotation. None starts with a slash, so each one
 * resolves against the path of the Retrofit base URL instead of replacing it.
 */
package org.bridalor.cityscape.api;

public final class Api {

    /**
     * Private, so this holder of constants is never instantiated.
     */
    private Api() {

    }

    /**
     * Update checks: ApiService reads the message and channel checks with GET and posts the
     * app-version check as a form.
     */
    public static final String URL_CHECK_UPDATE_MESSAGE = "Dailyapi/Update/checkmsg";
    public static final String URL_CHECK_UPDATE_CHANNEL = " Dailyapi/Update/checkui";
    public static final String URL_CHECK_UPDATE_APP = "Dailyapi/Update/update_for_daily";

    /**
     * Account paths; URL_REGISTER serves three ApiService methods, both form-encoded and
     * multipart.
     */
    public static final String URL_REGISTER = "Account/Clientreg";
    public static final String URL_FIND_PASSWORD = "Account/Clientlogin/findpass";
    public static final String URL_LOGIN = "Account/Clientlogin";
    public static final String URL_LOGIN_OUT = "Account/Clientlogin/logout";
    public static final String URL_SEND_VERIFY = "Account/Clientreg/sendDailyverify";
    public static final String URL_AUTH_LOGIN = "cityfunapi/user/sdkAuth";
    public static final String URL_BLOG_DAY = "Dailyapi/content/GetRecommendForDaily";


    /**
     * Bare segments with no module prefix; they fit after URL_TOPIC_MESSAGES in getHot or
     * getMessage, so URL_TOPIC_MESSAGES plus URL_PATH_WEEKCHART gives Dailyapi/content/weekChart.
     */
    public static final String URL_PATH_RECOMMENDFORCATE = "recommendForCate";
    public static final String URL_PATH_TWENTYFOURCHART = "twentyFourChart";
    public static final String URL_PATH_RECOMMENDSELECT = "recommendSelect";
    public static final String URL_PATH_WEEKCHART = "weekChart";
    public static final String URL_PATH_VEDIOCHART = "vedioChart";

    /**
     * URL_TOPIC_MESSAGES plus this segment equals URL_TOPIC_MESSAGE, so both routes reach
     * Dailyapi/content/ztMsgMore.
     */
    public static final String URL_PATH_MORE = "ztMsgMore";

    /**
     * Read by ApiService.advert, discoverBanner and discover respectively.
     */
    public static final String URL_START_ADVISE = "Dailyapi/find/getStartPic";
    public static final String URL_ORDER_PAGE_ADVISE = "Dailyapi/find/advise";
    public static final String URL_ORDER_PAGE_GET_DATA = "Dailyapi/find/getdata";

    /**
     * Channel paths for listing, subscribing through order and cancel, and single-category detail.
     */
    public static final String URL_GET_CATEGORY = "Dailyapi/channel/getAllCate";
    public static final String URL_ORDER_LIST = "Dailyapi/channel/getOrderCate";
    public static final String URL_ORDER = "Dailyapi/channel/order";
    public static final String URL_ISORDER = "Dailyapi/channel/isorder";
    public static final String URL_UNORDER = "Dailyapi/channel/cancel";
    public static final String URL_CATEGORY_DETAIL = "Dailyapi/channel/getCate";
    public static final String URL_TOPIC_MESSAGE = "Dailyapi/content/ztMsgMore";
    public static final String URL_MESSAGES = "Dailyapi/content/ztMsg";
    public static final String URL_TOPIC_MESSAGES_VIEW_COUNT = "Dailyapi/content/fetch_look_number";

    /**
     * Feedback and profile changes sit under cityfunapi, and the other paths in this block sit
     * under Dailyapi.
     */
    public static final String URL_FEEDBACK = "cityfunapi/update/suggest";
    public static final String URL_ZAN_MESSAGE = "Dailyapi/user/zan";
    public static final String URL_COMMENTS = "Dailyapi/comment";
    public static final String URL_ANALYTICS_READ_COUNT = "Dailyapi/content/readcount";
    public static final String URL_ANALYTICS_SHARE = "Dailyapi/tongji/share";
    public static final String URL_ANALYTICS_NOTIFICATION_CLICK_COUNT = "Dailyapi/Tongji/getpush";
    public static final String URL_CITY_LIST = "Dailyapi/channel/getcitydata";

    // 收藏
    public static final String URL_FAVORITE_LIST = "Dailyapi/favorite/listfavorite";
    public static final String URL_FAVORITE_MESSAGE = "Dailyapi/favorite/addfavorite";
    public static final String URL_UNFAVORITE_MESSAGE = "Dailyapi/favorite/delfavorite";

    /**
     * Comment paths; ApiService uses GET for the list, like and report and POST for the rest.
     */
    public static final String URL_MSG_OPTION = "Dailyapi/user/Option";
    public static final String URL_COMMENT_ADD = "Dailyapi/Comment/add";
    public static final String URL_COMMENT_DELETE = "Dailyapi/comment/o_delete";
    public static final String URL_COMMENT_LIKE = "Dailyapi/comment/o_praize";
    public static final String URL_COMMENT_REPLY = "Dailyapi/Comment/addreplay";
    public static final String URL_COMMENT_REPLY_DELETE = "Dailyapi/comment/o_delreplay";
    public static final String URL_COMMENT_REPORT = "Dailyapi/comment/o_report";
    public static final String URL_TIME = "Dailyapi/content/getSystemTime";
    public static final String URL_UPDATE_USER_INFO = "cityfunapi/user/changeinfo";
    public static final String URL_UPDATE_USER_AVATAR = "cityfunapi/user/changeAvatar";
    /**
     * Ends in a slash because ApiService appends a path parameter to it, so Dailyapi/content/ plus
     * twentyFourChart gives Dailyapi/content/twentyFourChart.
     */
    public static final String URL_TOPIC_MESSAGES = "Dailyapi/content/";
}
