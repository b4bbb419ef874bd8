package org.bridalor.cityscape.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.bridalor.cityscape.api.ApiService;
import org.bridalor.cityscape.bean.BlogDay;
import org.bridalor.cityscape.bean.Channel;
import org.bridalor.cityscape.bean.CheckMsg;
import org.bridalor.cityscape.bean.City;
import org.bridalor.cityscape.bean.CommentGroup;
import org.bridalor.cityscape.bean.LikeOptionBlogDay;
import org.bridalor.cityscape.bean.LikeOptionMessage;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.bean.NetResult;
import org.bridalor.cityscape.bean.PushBean;
import org.bridalor.cityscape.bean.Topic;
import org.bridalor.cityscape.bean.TopicOrder;
import org.bridalor.cityscape.bean.TopicWrap;
import org.bridalor.cityscape.bean.UpdateAppInfo;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.bean.Verify;
import org.bridalor.cityscape.database.DBHelper;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.ParseUtil;
import org.bridalor.cityscape.utils.SPUtils;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public final class RestNetDataSource {

    private RestNetDataSource() {
    }

    public static Observable<List<BlogDay>> getBlogDayData(String dates, String cityid) {

        Type listType = new TypeToken<List<BlogDay>>() {
        }.getType();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(listType, new MarvelResultDeserializer<List<BlogDay>>())
                .create();

        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build();

        return retrofit.create(ApiService.class).getBlogDays(dates, cityid);
    }

    public static Observable<JsonObject> login(String phoneNum, String password) {
        return new Retrofit.Builder().baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class).login(phoneNum, password);
    }

    public static Observable<JsonObject> updateProfile(String uuid, String uid, String nickname, String avatar, String gender, String signkey) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).updateProfile(uuid, uid, nickname, avatar, gender, signkey);
    }

    public static Observable<JsonObject> updateAvatar(String uuid, String uid, File avatar, String signkey) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).updateAvatar(uuid, uid, avatar, signkey);
    }

    public static Observable<JsonObject> updateAvatar(Map<String, RequestBody> params) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).updateAvatar(params);

    }

    public static Observable<JsonObject> register(String phoneNum, String password, String uuid, String verify) {
        return new Retrofit.Builder().baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).register(phoneNum, password, uuid, verify);
    }

    public static Observable<JsonObject> register(Map<String, RequestBody> params) {
        return new Retrofit.Builder().baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).register(params);
    }

    public static Observable<JsonObject> findPassword(String phoneNum, String password, String verify) {
        return new Retrofit.Builder().baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).findPassword(phoneNum, password, verify);
    }

    public static Observable<User> authLogin(String uuid, String pf, String openid, String nickname, String avatar, int gender) {
        LogUtil.d("TAG", uuid + "," + pf + "," + openid + "," + nickname + "," + avatar + "," + gender);
        Type userType = new TypeToken<User>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(userType, new MarvelResultDeserializer<User>()).create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build();

        return retrofit.create(ApiService.class).authLogin(uuid, pf, openid, nickname, avatar, gender);
    }

    public static Observable<Verify> sendVerification(String user, String timeCode, String key) {
        Type userType = new TypeToken<Verify>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(userType, new MarvelBooleanDeserializer<Verify>()).create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build();

        return retrofit.create(ApiService.class).sendVerification(user, timeCode, key);
    }

    public static Observable<Verify> loginOut(String uuid) {
        Type userType = new TypeToken<Verify>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(userType, new MarvelBooleanDeserializer<Verify>()).create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build();

        return retrofit.create(ApiService.class).loginOut(uuid);
    }

    public static Observable<NetResult> feedBack(String appid, String appkey, String version, String devtype, String title, String suggest, String uuid, String contact) {
        Type channelsListType = new TypeToken<NetResult>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(channelsListType, new MarvelBooleanDeserializer<NetResult>()).create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build();

        return retrofit.create(ApiService.class).feedback(appid, appkey, version, devtype, title, suggest, uuid, contact);
    }

    public static Observable<JsonObject> discover(String uid, String uuid) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).discover(uid, uuid);
    }

    public static Observable<PushBean> discoverAdvise(int num) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).discoverAdvise(num);
    }

    public static Observable<JsonObject> getChannelDataByCity(int isGzip, String cityid) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(ApiService.class).getData(isGzip, cityid);
    }

    public static Observable<JsonObject> order(String tids, String uuid, String uid, String version) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class).order(tids, uuid, uid, version);
    }

    public static Observable<JsonObject> unorder(String tids, String uuid, String uid, String version) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .unOrder(tids, uuid, uid, version);
    }

    public static Observable<LikeOptionMessage> isLikedFavoriteMessage(String uuid, String openid, String msgid, String channelid, String signkey) {

        Type optionType = new TypeToken<LikeOptionMessage>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(optionType, new MarvelResultDeserializer<LikeOptionMessage>()).create();


        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .isLikedFavoriteMessage(uuid, openid, msgid, channelid, signkey);
    }

    public static Observable<JsonObject> likeMessage(String uuid, String pf, String openid, String msgid, String channelid, String signkey, int isCancel) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .likeMessage(uuid, pf, openid, msgid, channelid, signkey, isCancel);
    }

    public static Observable<LikeOptionBlogDay> isLikedFavoriteBlogDay(String uuid, String openid, String docid, String channelid, String signkey) {

        Type optionType = new TypeToken<LikeOptionBlogDay>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(optionType, new MarvelResultDeserializer<LikeOptionBlogDay>()).create();

        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .isLikedFavoriteBlogDay(uuid, openid, docid, channelid, signkey);

    }

    public static Observable<JsonObject> likeBlogDay(String uuid, String pf, String openid, String docid, String channelid, String signkey, int isCancel) {

        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .likeBlogDay(uuid, pf, openid, docid, channelid, signkey, isCancel);
    }

    public static Observable<JsonObject> addFavoriteMessage(String uid, String articleid, String topType, String catid, String channelid, String signkey) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .addFavorite(uid, articleid, topType, catid, channelid, signkey);
    }

    public static Observable<JsonObject> addFavoriteBlog(String uid, String docid, String channelid, String signkey) {

        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .addFavoriteBlog(uid, docid, channelid, signkey);
    }

    public static Observable<JsonObject> deleteFavoriteMessage(String uid, String articleid, String channelid, String signkey) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .deleteFavorite(uid, articleid, channelid, signkey);
    }

    public static Observable<JsonObject> deleteFavoriteBlog(String uid, String docid, String channelid, String signkey) {

        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .deleteFavoriteBlog(uid, docid, channelid, signkey);
    }

    public static Observable<List<Message>> listFavorite(String uid, String signkey) {

        Type optionType = new TypeToken<List<Message>>() {
        }.getType();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(optionType, new MarvelResultMsgDeserializer<List<Message>>())
                .create();

        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .listFavorite(uid, signkey, 1);
    }

    public static Observable<JsonObject> commentCount(int ptype, String docid, String channelid, String msgid) {


        return new Retrofit.Builder().baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .commentCount(ptype, docid, channelid, msgid);
    }

    public static Observable<JsonObject> comments(int ptype, String docid, String channelid, String msgid, String uid, String uuid) {


        return new Retrofit.Builder().baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .comments(ptype, docid, channelid, msgid, uid, uuid);
    }

    public static Observable<CommentGroup> addComment(int ptype, String docid, String channelid, String msgid, String uid, String content, String signkey) {

        Type optionType = new TypeToken<CommentGroup>() {
        }.getType();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(optionType, new MarvelResultDeserializer<CommentGroup>())
                .create();

        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .addComment(ptype, docid, channelid, msgid, uid, content, signkey);
    }

    public static Observable<JsonObject> report(long commentid, String uid) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .report(commentid, uid);
    }

    public static Observable<JsonObject> likeComment(int ptype, long commentid, String uid, String uuid) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .likeComment(ptype, commentid, uid, uuid);
    }

    public static Observable<JsonObject> addReply(long commentid, String uid, long ruid, String content, String signkey) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .addReply(commentid, uid, ruid, content, signkey);
    }

    public static Observable<JsonObject> deleteComment(long commentid, long uid, String signkey) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .deleteComment(uid, commentid, signkey);
    }

    public static Observable<JsonObject> deleteReply(long id, long uid, String signkey) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .deleteReply(id, uid, signkey);
    }

    public static Observable<List<Message>> getMessage(String tids, String msgid, int up) {

        Type topicListType = new TypeToken<List<Message>>() {
        }.getType();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(topicListType, new MarvelResultDeserializer<List<Message>>())
                .create();

        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .getMessage(tids, msgid, up);
    }

    public static Observable<JsonObject> getMessageViewCount(String msgids) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .getMessageViewCount(msgids);
    }

    public static Observable<JsonObject> topicPageInfo(String tid, String appVersion) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .topicPageInfo(tid, appVersion);
    }

    public static Observable<JsonObject> topicIsOrder(String uuid, String uid, String tid) {
        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .topicIsOrder(uuid, uid, tid);
    }

    public static Observable<List<TopicOrder>> getOrderedTopicList(String cityid, String uuid, String uid) {
        Type topicListType = new TypeToken<List<TopicOrder>>() {
        }.getType();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(topicListType, new MarvelResultDeserializer<List<TopicOrder>>())
                .create();

        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .getOrderedList(cityid, uuid, uid);
    }

    public static Observable<UpdateAppInfo> checkAppUpdate(String appid, String appkey, String tp, String qid, String ver) {
        Type channelsListType = new TypeToken<UpdateAppInfo>() {
        }.getType();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(channelsListType, new MarvelResultDeserializer<UpdateAppInfo>())
                .create();

        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .checkUpdateApp(appid, appkey, tp, qid, ver);
    }

    public static Observable<JsonObject> checkChannelUpdate(int localVersion) {

        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .checkChannelUpdate(localVersion);
    }

    public static Observable<CheckMsg> checkMessageUpdate(int localVersion) {
        Type checkMsgListType = new TypeToken<CheckMsg>() {
        }.getType();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(checkMsgListType, new MarvelResultDeserializer<CheckMsg>())
                .create();

        return new Retrofit.Builder().baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build()
                .create(ApiService.class)
                .checkChannelMessage(localVersion);
    }

    public static Observable<List<City>> getCityList(int apptype) {

        Type cityListType = new TypeToken<List<City>>() {
        }.getType();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(cityListType, new MarvelResultDeserializer<List<City>>())
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build();

        LogUtil.d("getCityList " + apptype);

        return retrofit.create(ApiService.class).getCityList(apptype);
    }

    public static Response getFile(String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build();

        return retrofit.create(ApiService.class).getFile(url);
    }

    public static Observable<JsonObject> getTime() {
        return new Retrofit.Builder().baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .build().create(org.bridalor.cityscape.api.ApiService.class).getTime();
    }

    public static Observable<List<Channel>> requestOrderPagerData(Context context, String cityid) {

        Observable<List<Channel>> channelObservable = getChannelDataByCity(0, cityid).map(new Func1<JsonObject, List<Channel>>() {
            @Override
            public List<Channel> call(JsonObject jsonObject) {
                System.out.println(jsonObject.toString());

                LogUtil.d("channelObservable------->" + jsonObject.toString());

                List<Channel> channels = ParseUtil.parseChannel(jsonObject);
                if (null != channels && channels.size() > 0) {
                    DBHelper.getChannelManager().deleteAll();

                    DBHelper.getChannelManager().insertOrReplace(channels);
                    DBHelper.getTopicManager().deleteAll();
                    for (Channel channel : channels) {
                        List<Topic> topics = channel.getTopics();
                        DBHelper.getTopicManager().insertOrReplace(topics);
                    }
                }
                return channels;
            }
        });


        String userId = "0";
        User user = SPUtils.getCurrentUser(context);
        if (null != user) {
            userId = user.getUid();
        }

        String uuid = DeviceUtils.getUUID(context);
        Observable<List<TopicWrap>> topicWrapObservable = discover(userId, uuid).map(new Func1<JsonObject, List<TopicWrap>>() {
            @Override
            public List<TopicWrap> call(JsonObject jsonObject) {
                LogUtil.d("topicAttach  Observable -------> " + jsonObject.toString());
                return ParseUtil.parseTopic(jsonObject);
            }
        });
        // Merge the subscription state from the discover response into the stored topics
        return Observable.zip(channelObservable, topicWrapObservable, new Func2<List<Channel>, List<TopicWrap>, List<Channel>>() {
            @Override
            public List<Channel> call(List<Channel> channel, List<TopicWrap> topics) {
                LogUtil.d("zip-------->" + channel);
                if (null != channel && channel.size() != 0) {
                    for (TopicWrap topic : topics) {
                        Topic mTopic = DBHelper.getTopicManager().selectTopicByMId(topic.getMid());
                        if (null != mTopic) {
                            mTopic.setSubion(topic.getSubion());
                            mTopic.setNumber(topic.getNumber());
                            mTopic.setIsorder(topic.getIsorder());
                            mTopic.setIcon(topic.getIcon());
                            DBHelper.getTopicManager().insertOrReplace(mTopic);
                        }
                    }
                    List select = DBHelper.getChannelManager().selectCityAndCommon(cityid);
                    LogUtil.d("zip ------end--------->" + select);

                    return (List<Channel>) select;
                }
                return null;
            }
        });
    }
}
