// Replacement for the okhttputils library's LoggerInterceptor (com.zhy:okhttputils, not served by
// Maven Central): logs each request and its response (code, time, text body) under a tag.
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class LoggerInterceptor implements Interceptor {

    private final String tag;

    /**
     * Only this tag constructor exists here, and it always logs text and JSON bodies; the
     * okhttputils class also has a constructor with a flag that turns response logging on.
     */
    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(tag, "<-- failed " + request.url() + ": " + e);
            throw e;
        }
        long ms = (System.nanoTime() - start) / 1000000;
        MediaType type = response.body() == null ? null : response.body().contentType();
        String body = "";
        if (type != null && ("text".equals(type.type()) || type.subtype().contains("json"))) {
            body = " " + response.peekBody(64 * 1024).string();
        }
        Log.d(tag, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)" + body);
        return response;
    }
}
