/*
 * Adapts Glide's GlideUrl model to OkHttp: Glide gets a loader from Factory.build, asks it for one
 * DataFetcher per load, and the fetcher makes one synchronous call whose body stream Glide reads.
 * cleanup and cancel act on the body and call that loadData stored in the fetcher's fields.
 */
package org.bridalor.cityscape.wraper;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide loader that fetches image URLs through the app's OkHttpClient.
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final GlideUrl url, int width, int height) {
        return new DataFetcher<InputStream>() {
            // Set only by loadData, so a cleanup or cancel before it finds null and does nothing.
            private Call call;
            private ResponseBody body;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                Request.Builder builder = new Request.Builder().url(url.toStringUrl());
                // Every header the GlideUrl carries is copied onto the request.
                for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
                call = client.newCall(builder.build());
                // execute blocks the calling thread until the response headers arrive.
                Response response = call.execute();
                // The body is kept before the status check so that cleanup still closes it when a
                // failed response throws below.
                body = response.body();
                if (!response.isSuccessful()) {
                    throw new IOException("Request failed with code: " + response.code());
                }
                // The stream stays open after return; Glide reads it and then calls cleanup.
                return body.byteStream();
            }

            @Override
            public void cleanup() {
                if (body != null) {
                    body.close();
                }
            }

            @Override
            public String getId() {
                // Glide keys its cache for this load by the GlideUrl's own cache key.
                return url.getCacheKey();
            }

            @Override
            public void cancel() {
                // A cancel that comes before loadData has made the call has nothing to stop.
                if (call != null) {
                    call.cancel();
                }
            }
        };
    }

    /**
     * Every loader it builds shares the one client passed in here.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final OkHttpClient client;

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new OkHttpUrlLoader(client);
        }

        /**
         * Nothing to release: the client is not created here.
         */
        @Override
        public void teardown() {
        }
    }
}
