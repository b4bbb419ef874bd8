/*
 * Starts the app's third-party services in one call: push registration, analytics, the shared HTTP
 * client, Glide's network loader and the database. init runs them in that fixed order, and initDB,
 * initUM and initPush are also public for separate calls. initOkHttp installs an interceptor that
 * adds sys, ver and ch fields to every GET and to form or multipart POST requests sent through
 * OkHttpUtils. The channel and the analytics key both come from manifest meta-data via
 * ChannelUtil.
 */
package org.bridalor.cityscape.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.bridalor.cityscape.database.DBCore;
import org.bridalor.cityscape.wraper.OkHttpUrlLoader;

public final class ConfigUtil {

    private ConfigUtil() {

    }

    public static void init(Context context) {
        initPush(context);
        initUM(context);
        initOkHttp();
        initGlide(context);
        initDB(context);
    }

    /**
     * Glide gets its own OkHttp client, separate from the one in initOkHttp, so its image requests
     * carry the logging interceptor but neither the timeouts nor the added parameters.
     */
    private static void initGlide(Context context) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();

        //设置日志
        okHttpClientBuilder.addInterceptor(new LoggerInterceptor("TAG"));
        // replace the Glide's ModelLoader
        Glide.get(context).register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(okHttpClientBuilder.build()));
    }

    public static void initDB(Context context) {
        DBCore.init(context.getApplicationContext());
        DBCore.setQueryBuilderLog(false);

    }


    public static void initUM(Context context) {
        MobclickAgent.setDebugMode(false);

        MobclickAgent.setCatchUncaughtExceptions(false);

        // The app key comes from the UMENG_APPKEY meta-data and the channel from UMENG_CHANNEL;
        // either is null if absent from the manifest.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context.getApplicationContext(), ChannelUtil.getMetaData("UMENG_APPKEY"), ChannelUtil.getChannel()));
        MobclickAgent.setDebugMode(false);
    }

    /**
     * The stored switch defaults to true, so push registers on a fresh install until the
     * preference is saved as false.
     */
    public static void initPush(final Context context) {
        // The push switch in SettingActivity decides whether push starts with the app.
        if (SPUtils.getBoolean(context, "app_sp", "is_push", true))
            PushUtil.registerPush(context);
    }

    private static void initOkHttp() {
        //设置超时
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS);

        // 为每个请求附加 sys、ver、ch 参数
        okHttpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Headers headers = originalRequest.headers();
                String method = originalRequest.method();
                Request.Builder requestBuilder = originalRequest.newBuilder();
                requestBuilder.headers(headers);
                Request request;
                Response response;
                if ("POST".equals(method)) {
                    RequestBody requestBody = originalRequest.body();
                    // A new form is built rather than edited. Existing pairs are copied with
                    // addEncoded because encodedName and encodedValue are already percent-encoded,
                    // while add encodes the three new values. E.g. a=1 becomes
                    // a=1&sys=android&ver=…&ch=<channel>.
                    if (requestBody instanceof FormBody) {
                        FormBody body = (FormBody) requestBody;
                        FormBody.Builder formBuilder = new FormBody.Builder();
                        for (int i = 0; i < body.size(); i++) {
                            formBuilder.addEncoded(body.encodedName(i), body.encodedValue(i));
                        }
                        formBuilder.add("sys", "android");
                        formBuilder.add("ver", "3.3.0.714");
                        formBuilder.add("ch", ChannelUtil.getChannel());
                        requestBuilder.method(originalRequest.method(), formBuilder.build());
                    } else if (requestBody instanceof MultipartBody) {
                        MultipartBody body = (MultipartBody) requestBody;
                        // Copying the parts and the multipart type keeps the original layout; the
                        // three fields are appended as extra form-data parts.
                        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                        bodyBuilder.setType(body.type());
                        for (MultipartBody.Part part : body.parts()) {
                            bodyBuilder.addPart(part);
                        }
                        bodyBuilder.addFormDataPart("sys", "android");
                        bodyBuilder.addFormDataPart("ver", "3.3.0.714");
                        bodyBuilder.addFormDataPart("ch", ChannelUtil.getChannel());
                        requestBuilder.method(originalRequest.method(), bodyBuilder.build());
                    }
                    // POST bodies of any other type, such as JSON, match neither branch and go out
                    // unchanged.
                    request = requestBuilder.build();
                    response = chain.proceed(request);
                } else if ("GET".equals(method)) {
                    // For GET the fields go into the query string instead, e.g. /list?page=2
                    // becomes /list?page=2&sys=android&ver=…&ch=….
                    HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder()
                            .addQueryParameter("sys", "android")
                            .addQueryParameter("ver", "3.3.0.714")
                            .addQueryParameter("ch", ChannelUtil.getChannel());
                    request = requestBuilder.url(urlBuilder.build()).build();
                    response = chain.proceed(request);
                } else {
                    // PUT, DELETE and every other method pass through untouched.
                    response = chain.proceed(originalRequest);
                }
                return response;
            }
        });
        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        // initClient makes this the client OkHttpUtils uses, so the interceptor applies only to
        // requests made through OkHttpUtils.
        OkHttpUtils.initClient(okHttpClient);
    }
}
