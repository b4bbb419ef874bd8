/*
 * Wraps backend endpoints as static calls, each building a fresh Retrofit against baseUrl() with
 * the shared OkHttp client from OkHttpUtils and the RxJava call adapter, and returning the
 * ApiService call's Observable. Typed results go through a per-call Gson with a deserializer
 * registered for that exact result type, while JsonObject results use a plain Gson converter and
 * leave reading the fields to the caller. Nothing is cached between calls, so every request
 * rereads the base URL property. Two paths differ: order and unorder subscribe themselves, write
 * the category to the local database and report through RxBus, and saveImageAndGetPathObservable
 * skips Retrofit to stream a download into a file.
 */
package org.bridalor.cityscape.network;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

import org.bridalor.cityscape.api.ApiService;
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
import org.bridalor.cityscape.database.DBHelper;
import org.bridalor.cityscape.event.OrderEvent;
import org.bridalor.cityscape.utils.LogUtil;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no state; every member is static and each call creates its own Retrofit, Gson and
 * ApiService proxy, so no builder is shared between calls.
 */
public final class RestNet {

    /**
     * Private so the class is only used through its static methods.
     */
    private RestNet() {
    }

    /**
     * The backend's base URL, read on every call from the "cityscape.api" system property; by
     * default the backend over HTTPS, so sign-in and profile data never travel in clear text.
     */
    private static String baseUrl() {
        return System.getProperty("cityscape.api", "https://api.example/");
    }

    public static Observable<List<BlogDay>> getBlogDayData(String dates) {

        // The anonymous TypeToken subclass keeps the generic argument, so the Type is
        // List<BlogDay> rather than the raw List; Gson matches registerTypeAdapter on this exact
        // type, which is why each typed method builds its own token.
        Type listType = new TypeToken<List<BlogDay>>() {
        }.getType();

        // A fresh Gson per call carries MarvelResultDeserializer only for List<BlogDay>; any other
        // type inside the reply is read with Gson's defaults.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(listType, new MarvelResultDeserializer<List<BlogDay>>())
                .create();

        // baseUrl() is read at build time, so a change to the system property takes effect on the
        // next call. The RxJava adapter returns an Observable that sends the request only when
        // subscribed, on the subscribing thread unless the caller adds subscribeOn.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build();

        return retrofit.create(ApiService.class).getBlogDays(dates);
    }

    /**
     * Returns the raw JsonObject from the plain Gson converter; the caller reads the fields it
     * needs, and nothing is stored here.
     */
    public static Observable<JsonObject> login(String phoneNum, String password) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class).login(phoneNum, password);
    }

    /**
     * All six strings go to ApiService.updateProfile in the same order, and the raw JsonObject
     * reply is returned without saving anything locally.
     */
    public static Observable<JsonObject> updateProfile(String uuid, String uid, String nickname, String avatar, String gender, String signkey) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).updateProfile(uuid, uid, nickname, avatar, gender, signkey);
    }

    /**
     * Multipart upload: the caller builds one RequestBody per form field, keyed by field name, and
     * the map is passed on unchanged.
     */
    public static Observable<JsonObject> updateAvatar(Map<String, RequestBody> params) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).updateAvatar(params);

    }

    /**
     * The arguments are handed to ApiService.register in a different order from this method's own,
     * uuid first and then phoneNum, password and verify; keep both lists in step when changing
     * either signature.
     */
    public static Observable<JsonObject> register(String phoneNum, String password, String uuid, String verify) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).register(uuid, phoneNum, password, verify);
    }

    /**
     * Multipart overload of register: every form part comes from the caller's map, which goes to
     * ApiService.register as is.
     */
    public static Observable<JsonObject> register(Map<String, RequestBody> params) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).register(params);
    }

    /**
     * phoneNum, password and verify pass to ApiService.findPassword in the same order; the reply
     * stays a raw JsonObject.
     */
    public static Observable<JsonObject> findPassword(String phoneNum, String password, String verify) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).findPassword(phoneNum, password, verify);
    }

    /**
     * Logs the six arguments joined by commas under the tag TAG before building the request, then
     * decodes the reply into a User through MarvelResultDeserializer registered for User only.
     */
    public static Observable<User> authLogin(String uuid, String pf, String openid, String nickname, String avatar, int gender) {
        LogUtil.d("TAG", uuid + "," + pf + "," + openid + "," + nickname + "," + avatar + "," + gender);
        Type userType = new TypeToken<User>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(userType, new MarvelResultDeserializer<User>()).create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build();

        return retrofit.create(ApiService.class).authLogin(uuid, pf, openid, nickname, avatar, gender);
    }

    /**
     * This reply is decoded with MarvelBooleanDeserializer rather than MarvelResultDeserializer,
     * as are loginOut and feedBack, so Verify here goes through a different adapter from the typed
     * list calls.
     */
    public static Observable<Verify> sendVerification(String user, String timeCode, String key) {
        Type verifyType = new TypeToken<Verify>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(verifyType, new MarvelBooleanDeserializer<Verify>()).create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build();

        return retrofit.create(ApiService.class).sendVerification(user, timeCode, key);
    }

    public static Observable<Verify> loginOut(String uid) {
        Type verifyType = new TypeToken<Verify>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(verifyType, new MarvelBooleanDeserializer<Verify>()).create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build();

        return retrofit.create(ApiService.class).loginOut(uid);
    }

    /**
     * All eight strings pass to ApiService.feedback in the same order, and the NetResult is
     * decoded with MarvelBooleanDeserializer.
     */
    public static Observable<NetResult> feedBack(String appid, String appkey, String version, String devtype, String title, String suggest, String uuid, String contact) {
        Type resultType = new TypeToken<NetResult>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(resultType, new MarvelBooleanDeserializer<NetResult>()).create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build();

        return retrofit.create(ApiService.class).feedback(appid, appkey, version, devtype, title, suggest, uuid, contact);
    }

    /**
     * Returns the discover categories as typed CategoryInfo objects; unlike getCategory, nothing
     * is written to the local database on this path.
     */
    public static Observable<List<CategoryInfo>> discover(String uid, String uuid) {
        Type infoListType = new TypeToken<List<CategoryInfo>>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(infoListType, new MarvelResultDeserializer<List<CategoryInfo>>()).create();

        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).discover(uid, uuid);
    }

    public static Observable<List<Banner>> discoverBanner() {
        Type bannerListType = new TypeToken<List<Banner>>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(bannerListType, new MarvelResultDeserializer<List<Banner>>()).create();

        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).discoverBanner();
    }

    /**
     * Orders the category; the result is posted on RxBus under "order" as an OrderEvent whose
     * category carries its new isorder, and the local row is updated on success.
     */
    public static void order(RxAppCompatActivity activity, int position, Category category, String uuid, String uid) {
        // Only the category's cid goes to the server; the Category object itself is kept for the
        // local write and the posted event.
        Observable<JsonObject> request = new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class).order(category.getCid(), uuid, uid);
        // 1 is the isorder value stored on success, and "order" is both the log prefix and the
        // RxBus tag the result is posted under.
        postOrderResult(activity, request, "order", position, category, 1);
    }

    public static void unorder(RxAppCompatActivity activity, int position, Category category, String uuid, String uid) {
        Observable<JsonObject> request = new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .unOrder(category.getCid(), uuid, uid);
        // Mirror of order: isorder becomes 0 on success and the OrderEvent is posted under
        // "unorder", so listeners must subscribe to each tag separately.
        postOrderResult(activity, request, "unorder", position, category, 0);
    }

    /**
     * Subscribes for the caller, so nothing is returned; the request and the map step run on the
     * io scheduler, the subscriber runs on the main thread, and bindToLifecycle ends the
     * subscription with the activity so no event is posted after it is gone. Example: an unorder
     * at position 3 that succeeds sets isorder to 0, replaces the stored row and posts
     * OrderEvent(true, 3, category) under "unorder".
     */
    private static void postOrderResult(RxAppCompatActivity activity, Observable<JsonObject> request, final String tag,
                                        final int position, final Category category, final int isorder) {
        request.map(new Func1<JsonObject, Boolean>() {
            @Override
            public Boolean call(JsonObject jsonObject) {
                LogUtil.d(tag + " " + jsonObject);
                // Gson's JsonObject.get returns null when "result" is absent, so getAsBoolean then
                // throws; that exception reaches onError and is reported as a failed OrderEvent.
                boolean success = jsonObject.get("result").getAsBoolean();
                // On a false result the category and its stored row are left untouched, and the
                // event still goes out with success false.
                if (success) {
                    category.setIsorder(isorder);
                    // The write happens on the io thread before onNext, so a listener that reloads
                    // from the database after the event already sees the new isorder.
                    DBHelper.getCategoryManager().insertOrReplace(category);
                }
                return success;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<Boolean>bindToLifecycle())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors, errors raised by the call adapter and parsing errors all
                        // end here with success false, so listeners hear about failures as well as
                        // replies.
                        RxBus.get().post(tag, new OrderEvent(false, position, category));
                    }

                    @Override
                    public void onNext(Boolean success) {
                        // Carries the server's boolean; the same category instance is posted, so
                        // when success is true its isorder is already updated.
                        RxBus.get().post(tag, new OrderEvent(success, position, category));
                    }
                });
    }

    /**
     * Decodes the reply into one MsgOption for the message given by channelid and msgid, using the
     * uid and uuid passed in.
     */
    public static Observable<MsgOption> getMsgOption(String uid, String uuid, String channelid, String msgid) {

        Type optionType = new TypeToken<MsgOption>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(optionType, new MarvelResultDeserializer<MsgOption>()).create();


        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .getMsgOption(uid, uuid, channelid, msgid);
    }

    /**
     * isCancel is passed through as given; the reply is a Zan decoded with
     * MarvelResultDeserializer, and nothing is changed locally.
     */
    public static Observable<Zan> zan(String uid, String uuid, String channelid, String msgid, int isCancel) {
        Type zanType = new TypeToken<Zan>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(zanType, new MarvelResultDeserializer<Zan>()).create();

        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .zan(uid, uuid, channelid, msgid, isCancel);
    }

    /**
     * The analytics calls return the raw JsonObject and store nothing; a caller that only wants
     * the hit recorded must still subscribe, since the Observable sends nothing until then.
     */
    public static Observable<JsonObject> analyticsReadCount(String docid) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .analyticsReadCount(docid);
    }

    public static Observable<JsonObject> analyticsShareMsg(String msgid, int stype, String uid, String uuid) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .analyticsShareMsg(msgid, stype, uid, uuid);
    }

    public static Observable<JsonObject> analyticsNotificationClickCount(String msgid, String uuid, String uid) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .analyticsNotificationClickCount(msgid, uuid, uid);
    }

    /**
     * Downloads the image at url with the shared client, stores it under the app's pictures
     * directory and emits the stored file's Uri.
     */
    public static Observable<Uri> saveImageAndGetPathObservable(final Context context, final String url) {
        // fromCallable defers the download until subscription and turns any exception thrown
        // inside into onError; execute() blocks, so subscribe on a background scheduler, as
        // Android rejects network work on the main thread.
        return Observable.fromCallable(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                // The shared OkHttp client is used directly with the absolute url, so baseUrl()
                // plays no part in this download.
                okhttp3.Response response = OkHttpUtils.getInstance().getOkHttpClient()
                        .newCall(new Request.Builder().url(url).build()).execute();
                try {
                    // A non-2xx status such as 404 throws before any file is created, and the
                    // subscriber receives an IOException naming that code.
                    if (!response.isSuccessful()) {
                        throw new IOException("image download failed: " + response.code());
                    }
                    // getExternalFilesDir returns null when shared storage is unavailable; the
                    // app's internal files directory is used then, so the Uri may point to either
                    // place.
                    File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    if (dir == null) {
                        dir = context.getFilesDir();
                    }
                    // The file name is the current time in milliseconds plus .jpg, for example
                    // 1234567890123.jpg, whatever the image's actual format.
                    File file = new File(dir, System.currentTimeMillis() + ".jpg");
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    // writeAll copies the whole body stream into the buffered sink; close then
                    // flushes it to the file, so the Uri is returned only after the bytes are
                    // written.
                    sink.writeAll(response.body().source());
                    sink.close();
                    return Uri.fromFile(file);
                } finally {
                    // Closing the response in finally releases its connection back to the shared
                    // client on both the success path and the failure path.
                    response.close();
                }
            }
        });
    }

    /**
     * Adding and deleting favorites both return the raw JsonObject; only the add takes a
     * channelid.
     */
    public static Observable<JsonObject> addFavoriteMessage(String msgid, String uid, String channelid, String signkey) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .addFavorite(msgid, uid, channelid, signkey);
    }

    public static Observable<JsonObject> deleteFavoriteMessage(String msgid, String uid, String signkey) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .deleteFavorite(msgid, uid, signkey);
    }

    /**
     * parcha is passed through unchanged to ApiService.listFavorite.
     */
    public static Observable<List<Message>> listFavorite(String uid, String signkey, int parcha) {

        Type messageListType = new TypeToken<List<Message>>() {
        }.getType();

        // Favorites use MarvelResultMsgDeserializer, a different adapter from the one getMessage
        // and getHot register for the same List<Message> type; each call picks its own because
        // each has its own Gson.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(messageListType, new MarvelResultMsgDeserializer<List<Message>>())
                .create();

        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .listFavorite(uid, signkey, parcha);
    }

    /**
     * The comment list comes back as a raw JsonObject; typed CommentGroup decoding is done only
     * for addComment.
     */
    public static Observable<JsonObject> comments(String uid, String uuid, int ptype, String channelid, String msgid, String atid) {


        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .comments(uid, uuid, ptype, channelid, msgid, atid);
    }

    /**
     * Returns the posted comment decoded as a single CommentGroup through MarvelResultDeserializer
     * registered for that type.
     */
    public static Observable<CommentGroup> addComment(String uid, String content, String channelid, String msgid, String atid, int ptype, String signkey) {

        Type commentType = new TypeToken<CommentGroup>() {
        }.getType();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(commentType, new MarvelResultDeserializer<CommentGroup>())
                .create();

        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .addComment(uid, content, channelid, msgid, atid, ptype, signkey);
    }

    /**
     * The constant 1 is sent as the third argument of ApiService.report on every call; callers
     * supply only the comment id and uid.
     */
    public static Observable<JsonObject> report(long commentid, String uid) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .report(commentid, uid, 1);
    }

    public static Observable<JsonObject> likeComment(int ptype, long commentid, String uid, String uuid) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .likeComment(ptype, commentid, uid, uuid);
    }

    /**
     * Arguments are reordered for ApiService.addReply, which takes uid, content, commentid, ruid
     * and signkey in that order.
     */
    public static Observable<JsonObject> addReply(long commentid, String uid, String ruid, String content, String signkey) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .addReply(uid, content, commentid, ruid, signkey);
    }

    /**
     * ApiService.deleteComment takes uid before commentid, the reverse of this method's parameter
     * order.
     */
    public static Observable<JsonObject> deleteComment(long commentid, String uid, String signkey) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .deleteComment(uid, commentid);
    }

    public static Observable<JsonObject> deleteReply(long id, String uid, String signkey) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .deleteReply(id, uid);
    }

    /**
     * recommend and cids go straight through; the list is decoded with MarvelResultDeserializer,
     * as in getHot and getMessageList.
     */
    public static Observable<List<Message>> getMessage(String recommend, String cids) {

        Type messageListType = new TypeToken<List<Message>>() {
        }.getType();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(messageListType, new MarvelResultDeserializer<List<Message>>())
                .create();

        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .getMessage(recommend, cids);
    }

    public static Observable<List<Message>> getHot(String hot) {
        Type listType = new TypeToken<List<Message>>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(listType, new MarvelResultDeserializer<List<Message>>()).create();

        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .getHot(hot);
    }

    /**
     * cids, msgid, up, type and parcha pass to ApiService.getMessageList unchanged and in the same
     * order.
     */
    public static Observable<List<Message>> getMessageList(String cids, String msgid, int up, int type, int parcha) {
        Type listType = new TypeToken<List<Message>>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(listType, new MarvelResultDeserializer<List<Message>>()).create();

        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .getMessageList(cids, msgid, up, type, parcha);
    }

    /**
     * msgids is sent as one string as given; the reply is decoded into a list of ViewCount
     * objects, one per entry the server returns.
     */
    public static Observable<List<ViewCount>> getMessageViewCount(String msgids) {
        Type countListType = new TypeToken<List<ViewCount>>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(countListType, new MarvelResultDeserializer<List<ViewCount>>()).create();

        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .getMessageViewCount(msgids);
    }

    /**
     * Fetches one category by cid through ApiService.topicPageInfo and decodes it as a Category;
     * unlike getCategory, the result is not stored.
     */
    public static Observable<Category> categoty(String uid, String uuid, String cid) {
        Type categoryType = new TypeToken<Category>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(categoryType, new MarvelResultDeserializer<Category>()).create();

        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .topicPageInfo(uid, uuid, cid);
    }

    /**
     * Returns the raw JsonObject and writes nothing locally, unlike order and unorder.
     */
    public static Observable<JsonObject> topicIsOrder(String uuid, String uid, String cid) {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .topicIsOrder(uuid, uid, cid);
    }

    /**
     * The map step runs when the reply arrives, before the list reaches the subscriber, so the
     * rows are stored even if the subscriber later fails on them.
     */
    public static Observable<List<Category>> getCategory(String uid, String uuid, int parcha) {
        Type listType = new TypeToken<List<Category>>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(listType, new MarvelResultDeserializer<List<Category>>()).create();

        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .getCategory(uid, uuid, parcha)
                .map(new Func1<List<Category>, List<Category>>() {
                    @Override
                    public List<Category> call(List<Category> list) {
                        // Stored, as ChannelFragment's refresh (discover) keeps only stored rows.
                        DBHelper.getCategoryManager().insertOrReplace(list);
                        return list;
                    }
                });
    }

    /**
     * The ordered list is returned as decoded Category objects and not stored, in contrast to
     * getCategory.
     */
    public static Observable<List<Category>> getOrderedCategory(String uuid, String uid, int parcha) {
        Type categoryListType = new TypeToken<List<Category>>() {
        }.getType();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(categoryListType, new MarvelResultDeserializer<List<Category>>())
                .create();

        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .getOrderedList(uuid, uid, parcha);
    }

    public static Observable<UpdateAppInfo> checkAppUpdate(String appid, String appkey, String tp, String qid, String ver) {
        Type updateInfoType = new TypeToken<UpdateAppInfo>() {
        }.getType();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(updateInfoType, new MarvelResultDeserializer<UpdateAppInfo>())
                .create();

        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .checkUpdateApp(tp, qid, ver);
    }

    /**
     * The channel check returns a raw JsonObject while checkMessageUpdate decodes a CheckMsg; both
     * send the caller's local version number as given.
     */
    public static Observable<JsonObject> checkChannelUpdate(int localVersion) {

        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .checkChannelUpdate(localVersion);
    }

    public static Observable<CheckMsg> checkMessageUpdate(int localVersion) {
        Type checkMsgType = new TypeToken<CheckMsg>() {
        }.getType();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(checkMsgType, new MarvelResultDeserializer<CheckMsg>())
                .create();

        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .checkUpdateMessage(localVersion);
    }

    /**
     * Takes no arguments; the whole city list is decoded through MarvelResultDeserializer
     * registered for List<City>.
     */
    public static Observable<List<City>> getCityList() {

        Type cityListType = new TypeToken<List<City>>() {
        }.getType();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(cityListType, new MarvelResultDeserializer<List<City>>())
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build();

        return retrofit.create(ApiService.class).getCityList();
    }

    /**
     * No converter is added because Retrofit's built-in converters already read ResponseBody;
     * wrapping it in Response delivers HTTP error statuses through onNext with their code instead
     * of onError, and the caller must read or close the body to free its connection.
     */
    public static Observable<Response<ResponseBody>> getFile(String url) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build();

        return retrofit.create(ApiService.class).getFile(url);
    }

    /**
     * Returns the server's time reply as a raw JsonObject; the fully qualified ApiService is the
     * same interface imported above.
     */
    public static Observable<JsonObject> getTime() {
        return new Retrofit.Builder().baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(org.bridalor.cityscape.api.ApiService.class).getTime();
    }
}
