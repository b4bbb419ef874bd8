/*
 * Declares the app's HTTP calls as a Retrofit interface, with each method bound to a path from Api
 * that is relative to the base URL. Its annotations turn each argument into a form field, query
 * parameter, multipart part, path segment or full URL. JSON replies are converted into beans or
 * into raw Gson JsonObjects. Every call returns an RxJava Observable, so no request goes out until
 * subscription, and each new subscription sends the request again. The methods share no state and
 * need no call order.
 */
package org.bridalor.cityscape.api;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.bridalor.cityscape.bean.Advert;
import org.bridalor.cityscape.bean.Banner;
import org.bridalor.cityscape.bean.BlogDay;
import org.bridalor.cityscape.bean.Category;
import org.bridalor.cityscape.bean.CategoryInfo;
import org.bridalor.cityscape.bean.CheckMsg;
import org.bridalor.cityscape.bean.City;
import org.bridalor.cityscape.bean.CommentGroup;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.bean.MsgOption;
import org.bridalor.cityscape.bean.NetResult;
import org.bridalor.cityscape.bean.UpdateAppInfo;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.bean.Verify;
import org.bridalor.cityscape.bean.ViewCount;
import org.bridalor.cityscape.bean.Zan;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {

// ------------------------------------------------------------------------------------------
// 用户相关
// ------------------------------------------------------------------------------------------
    @POST(Api.URL_LOGIN_OUT)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<Verify> loginOut(@Field("uid") String uid);

    /**
     * Posts a third-party login as a form; gender goes as the int's decimal text, and any null
     * String field is left out of the body.
     */
    @POST(Api.URL_AUTH_LOGIN)
    @FormUrlEncoded
    Observable<User> authLogin(@Field("uuid") String uuid, @Field("pf") String pf,
                               @Field("openid") String openid, @Field("screen_name") String screenName,
                               @Field("avatar") String avatar, @Field("gender") int gender);

    /**
     * Requests a verification code; timecode and key are sent exactly as given, and the method
     * adds nothing of its own.
     */
    @POST(Api.URL_SEND_VERIFY)
    @FormUrlEncoded
    Observable<Verify> sendVerification(@Field("user") String user,
                                        @Field("timecode") String timecode,
                                        @Field("key") String key);

    /**
     * Form-encoded registration; it shares its path with the multipart overload below, which
     * reaches the server as a different content type.
     */
    @POST(Api.URL_REGISTER)
    @FormUrlEncoded
    Observable<JsonObject> register(@Field("uuid") String uuid, @Field("user") String user,
                                    @Field("password") String password, @Field("verify") String verify);

    /**
     * Multipart registration: each map key names one form-data part and each RequestBody supplies
     * that part's content and media type.
     */
    @POST(Api.URL_REGISTER)
    @Multipart
    Observable<JsonObject> register(@PartMap Map<String, RequestBody> options);

    /**
     * Same path and same four form fields as the form-encoded register, so the request it sends is
     * identical.
     */
    @POST(Api.URL_REGISTER)
    @FormUrlEncoded
    Observable<JsonObject> registerByPhone(@Field("uuid") String uuid, @Field("user") String user,
                                           @Field("password") String password, @Field("verify") String verify);

    /**
     * Posts the credentials and hands back the reply as a raw JsonObject, leaving the caller to
     * read its fields.
     */
    @POST(Api.URL_LOGIN)
    @FormUrlEncoded
    Observable<JsonObject> login(@Field("user") String user, @Field("password") String password);

    /**
     * Posts user, new password and verify code together in one form.
     */
    @POST(Api.URL_FIND_PASSWORD)
    @FormUrlEncoded
    Observable<JsonObject> findPassword(@Field("user") String user,
                                        @Field("password") String password,
                                        @Field("verify") String verify);

    /**
     * Gender is a String here but an int in authLogin; both reach the server as form text.
     */
    @POST(Api.URL_UPDATE_USER_INFO)
    @FormUrlEncoded
    Observable<JsonObject> updateProfile(@Field("uuid") String uuid, @Field("uid") String uid,
                                         @Field("nickname") String nickname, @Field("avatar") String avatar,
                                         @Field("gender") String gender, @Field("signkey") String signKey);

    /**
     * Multipart upload whose part names and bodies come entirely from the caller's map.
     */
    @POST(Api.URL_UPDATE_USER_AVATAR)
    @Multipart
    Observable<JsonObject> updateAvatar(@PartMap Map<String, RequestBody> options);

// ------------------------------------------------------------------------------------------
// 评论
// ------------------------------------------------------------------------------------------
    @GET(Api.URL_COMMENTS)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    Observable<JsonObject> comments(@Query("uid") String uid, @Query("uuid") String uuid,
                                    @Query("ptype") int ptype, @Query("channelid") String channelid,
                                    @Query("msgid") String msgid, @Query("atid") String atid);

    /**
     * Posts the same four identifiers that the comments query carries and converts the reply into
     * a MsgOption.
     */
    @POST(Api.URL_MSG_OPTION)
    @FormUrlEncoded
    Observable<MsgOption> getMsgOption(@Field("uid") String uid, @Field("uuid") String uuid,
                                       @Field("channelid") String channelid, @Field("msgid") String msgid);

    /**
     * Emits the created comment group already converted; on a non-2xx status the Observable errors
     * instead of emitting.
     */
    @POST(Api.URL_COMMENT_ADD)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<CommentGroup> addComment(@Field("uid") String uid, @Field("content") String content,
                                        @Field("channelid") String channelid, @Field("msgid") String msgid,
                                        @Field("atid") String atid,
                                        @Field("ptype") int ptype, @Field("signkey") String signkey);

    /**
     * commentid is a long here and in the delete, like and report calls, and is sent as decimal
     * text.
     */
    @POST(Api.URL_COMMENT_REPLY)
    @FormUrlEncoded
    Observable<JsonObject> addReply(@Field("uid") String uid, @Field("content") String content,
                                    @Field("commentid") long commentid,
                                    @Field("ruid") String ruid,
                                    @Field("signkey") String signkey);

    /**
     * Deletes by comment id for uid; the reply stays as raw JSON.
     */
    @POST(Api.URL_COMMENT_DELETE)
    @FormUrlEncoded
    Observable<JsonObject> deleteComment(@Field("uid") String uid, @Field("commentid") long commentid);

    /**
     * A state change sent as GET: all four values travel in the query string rather than in a
     * body.
     */
    @GET(Api.URL_COMMENT_LIKE)
    Observable<JsonObject> likeComment(@Query("ptype") int ptype,
                                       @Query("commentid") long commentid,
                                       @Query("uid") String uid,
                                       @Query("uuid") String uuid);

    @POST(Api.URL_COMMENT_REPLY_DELETE)
    @FormUrlEncoded
    Observable<JsonObject> deleteReply(@Field("replyid") long replyid, @Field("uid") String uid);

    /**
     * Like likeComment, this is a GET whose ids go in the query string.
     */
    @GET(Api.URL_COMMENT_REPORT)
    Observable<JsonObject> report(@Query("commentid") long commentid,
                                  @Query("uid") String uid,
                                  @Query("ptype") int ptype);

// ------------------------------------------------------------------------------------------
// 收藏相关
// ------------------------------------------------------------------------------------------
    @POST(Api.URL_FAVORITE_LIST)
    @FormUrlEncoded
    Observable<List<Message>> listFavorite(@Field("uid") String uid, @Field("signkey") String signKey,
                                           @Field("parcha") int parcha);

    /**
     * Posts msgid, uid, channelid and signkey; deleteFavorite below drops channelid.
     */
    @POST(Api.URL_FAVORITE_MESSAGE)
    @FormUrlEncoded
    Observable<JsonObject> addFavorite(@Field("msgid") String msgid, @Field("uid") String uid,
                                       @Field("channelid") String channelid, @Field("signkey") String signKey);

    @POST(Api.URL_UNFAVORITE_MESSAGE)
    @FormUrlEncoded
    Observable<JsonObject> deleteFavorite(@Field("msgid") String msgid, @Field("uid") String uid,
                                          @Field("signkey") String signKey);

// ------------------------------------------------------------------------------------------
// 分类相关
// ------------------------------------------------------------------------------------------
    @GET(Api.URL_GET_CATEGORY)
    Observable<List<Category>> getCategory(@Query("uid") String uid,
                                           @Query("uuid") String uuid,
                                           @Query("parcha") int parcha);

    /**
     * Uses the same query names as getCategory but puts uuid first; the URL lists the parameters
     * in declaration order, and Retrofit matches them by annotation name.
     */
    @GET(Api.URL_ORDER_LIST)
    Observable<List<Category>> getOrderedList(@Query("uuid") String uuid,
                                              @Query("uid") String uid,
                                              @Query("parcha") int parcha);

    /**
     * order and unOrder send identical cid, uuid and uid fields and differ only in path.
     */
    @POST(Api.URL_ORDER)
    @FormUrlEncoded
    Observable<JsonObject> order(@Field("cid") String cid, @Field("uuid") String uuid,
                                 @Field("uid") String uid);

    @POST(Api.URL_UNORDER)
    @FormUrlEncoded
    Observable<JsonObject> unOrder(@Field("cid") String cid, @Field("uuid") String uuid,
                                   @Field("uid") String uid);

    /**
     * No parameters; the whole list arrives as City beans in one emission.
     */
    @GET(Api.URL_CITY_LIST)
    Observable<List<City>> getCityList();

    /**
     * Queries URL_ISORDER for a single cid and returns the raw JSON.
     */
    @GET(Api.URL_ISORDER)
    Observable<JsonObject> topicIsOrder(@Query("uuid") String uuid,
                                        @Query("uid") String uid,
                                        @Query("cid") String cid);

    /**
     * Yields one Category object, not a list, for the given cid.
     */
    @GET(Api.URL_CATEGORY_DETAIL)
    Observable<Category> topicPageInfo(@Query("uid") String uid,
                                       @Query("uuid") String uuid,
                                       @Query("cid") String cid);

    /**
     * days goes into the query string as text; a null days is dropped from the URL entirely.
     */
    @GET(Api.URL_BLOG_DAY)
    Observable<List<BlogDay>> getBlogDays(@Query("days") String days);

    /**
     * Parameterless GET whose reply is converted into a Banner list.
     */
    @GET(Api.URL_ORDER_PAGE_ADVISE)
    Observable<List<Banner>> discoverBanner();

    /**
     * 发现页面
     */
    @POST(Api.URL_ORDER_PAGE_GET_DATA)
    @FormUrlEncoded
    Observable<List<CategoryInfo>> discover(@Field("uid") String uid,
                                            @Field("uuid") String uuid);

// ------------------------------------------------------------------------------------------
// 推荐/热点相关
// ------------------------------------------------------------------------------------------
    @GET(Api.URL_MESSAGES)
    Observable<List<Message>> getMessages(@Query("msgids") String msgids);

    /**
     * cids and msgid are strings, while up, type and parcha are ints written as decimal text.
     */
    @GET(Api.URL_TOPIC_MESSAGE)
    Observable<List<Message>> getMessageList(@Query("cids") String cids,
                                             @Query("msgid") String msgid,
                                             @Query("up") int up, @Query("type") int type,
                                             @Query("parcha") int parcha);

    /**
     * The segment replaces {hot} after Dailyapi/content/ and is URL-encoded, so a slash inside it
     * becomes %2F, not a new path level. A null segment makes Retrofit throw. For example,
     * getHot("weekChart") requests Dailyapi/content/weekChart.
     */
    @GET(Api.URL_TOPIC_MESSAGES + "{hot}")
    Observable<List<Message>> getHot(@Path("hot") String hot);

    /**
     * Uses the same template as getHot under another placeholder name, with cids added as a query
     * parameter, so getMessage("recommendSelect", cids) requests Dailyapi/content/recommendSelect
     * with cids in the query.
     */
    @GET(Api.URL_TOPIC_MESSAGES + "{recommend}")
    Observable<List<Message>> getMessage(@Path("recommend") String recommend,
                                         @Query("cids") String cids);

    /**
     * Takes msgids as a single query value, as getMessages does, and returns one ViewCount list.
     */
    @GET(Api.URL_TOPIC_MESSAGES_VIEW_COUNT)
    Observable<List<ViewCount>> getMessageViewCount(@Query("msgids") String msgids);

    @GET(Api.URL_START_ADVISE)
    Observable<List<Advert>> advert();

    @GET
    @Headers("Content-Type: image/jpeg")
    Observable<Response<ResponseBody>> getFile(@Url String url);

// ------------------------------------------------------------------------------------------
// 应用更新
// ------------------------------------------------------------------------------------------
    @POST(Api.URL_CHECK_UPDATE_APP)
    @FormUrlEncoded
    Observable<UpdateAppInfo> checkUpdateApp(@Field("tp") String tp, @Field("qid") String qid,
                                             @Field("ver") String ver);

    /**
     * id is an int sent as query text, and the reply maps into CheckMsg.
     */
    @GET(Api.URL_CHECK_UPDATE_MESSAGE)
    Observable<CheckMsg> checkUpdateMessage(@Query("id") int id);

    @GET(Api.URL_CHECK_UPDATE_CHANNEL)
    Observable<JsonObject> checkChannelUpdate(@Query("id") int id);

    /**
     * Eight form fields, all strings; null ones are left out of the body rather than sent empty.
     */
    @POST(Api.URL_FEEDBACK)
    @FormUrlEncoded
    Observable<NetResult> feedback(@Field("appid") String appid, @Field("appkey") String appkey,
                                   @Field("version") String version, @Field("devtype") String devtype,
                                   @Field("title") String title, @Field("suggest") String suggest,
                                   @Field("uuid") String uuid, @Field("contact") String contact);

// ------------------------------------------------------------------------------------------
// 互动相关
// ------------------------------------------------------------------------------------------
    @POST(Api.URL_ZAN_MESSAGE)
    @FormUrlEncoded
    Observable<Zan> zan(@Field("uid") String uid, @Field("uuid") String uuid,
                        @Field("channelid") String channelid, @Field("msgid") String msgid,
                        @Field("isCancel") int isCancel);

// ------------------------------------------------------------------------------------------
// 数据统计
// ------------------------------------------------------------------------------------------
    @GET(Api.URL_ANALYTICS_READ_COUNT)
    Observable<JsonObject> analyticsReadCount(@Query("docid") String docid);

    /**
     * stype is the only int; the other values are strings posted as form fields.
     */
    @POST(Api.URL_ANALYTICS_SHARE)
    @FormUrlEncoded
    Observable<JsonObject> analyticsShareMsg(@Field("msgid") String msgid, @Field("stype") int stype,
                                             @Field("uid") String uid, @Field("uuid") String uuid);

    /**
     * Sent as GET, with msgid, uuid and uid in the query.
     */
    @GET(Api.URL_ANALYTICS_NOTIFICATION_CLICK_COUNT)
    Observable<JsonObject> analyticsNotificationClickCount(@Query("msgid") String msgid,
                                                           @Query("uuid") String uuid, @Query("uid") String uid);

    /**
     * Parameterless GET whose reply arrives as a raw JsonObject for the caller to parse.
     */
    @GET(Api.URL_TIME)
    Observable<JsonObject> getTime();

}
