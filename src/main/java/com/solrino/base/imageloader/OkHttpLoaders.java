/*
 * Glide plug-in that fetches GlideUrl models over an OkHttpClient. The Factory builds a UrlLoader
 * for Glide, the UrlLoader wraps each url in a Fetcher, and the Fetcher runs one asynchronous
 * OkHttp call and streams the body back to Glide. The Fetcher keeps the response body until Glide
 * calls cleanup. cancel may arrive from another thread while the call is pending.
 */
package com.solrino.base.imageloader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 让 Glide 通过 OkHttp 加载 GlideUrl。
 */
public class OkHttpLoaders {

    public static class UrlLoader implements ModelLoader<GlideUrl, InputStream> {

        private final OkHttpClient client;

        public UrlLoader(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
            // The model itself is the cache key, so its url and headers decide cache hits; width
            // and height play no part in the fetch.
            return new LoadData<>(model, new Fetcher(client, model));
        }

        @Override
        public boolean handles(@NonNull GlideUrl model) {
            return true;
        }

        public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

            private final OkHttpClient client;

            public Factory(OkHttpClient client) {
                this.client = client;
            }

            @NonNull
            @Override
            public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                return new UrlLoader(client);
            }

            @Override
            public void teardown() {
            }
        }
    }

    static class Fetcher implements DataFetcher<InputStream>, Callback {

        private final OkHttpClient client;
        private final GlideUrl url;
        private ResponseBody responseBody;
        private DataCallback<? super InputStream> callback;
        private volatile Call call;

        Fetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            Request.Builder builder = new Request.Builder().url(url.toStringUrl());
            // Headers attached to the GlideUrl are copied onto the request.
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            // The callback is stored before enqueue, so the OkHttp callbacks, which may run at
            // once on another thread, find it already set.
            this.callback = callback;
            call = client.newCall(builder.build());
            call.enqueue(this);
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            callback.onLoadFailed(e);
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {
            // The body is kept so cleanup can close it after Glide has read the stream.
            responseBody = response.body();
            if (response.isSuccessful() && responseBody != null) {
                callback.onDataReady(responseBody.byteStream());
            } else {
                // A non-2xx response, or a missing body, fails with the HTTP message and status
                // code, for example 404.
                callback.onLoadFailed(new HttpException(response.message(), response.code()));
            }
        }

        @Override
        public void cleanup() {
            // Closing the body also closes the stream that was handed to Glide.
            if (responseBody != null) {
                responseBody.close();
            }
            callback = null;
        }

        @Override
        public void cancel() {
            // call is volatile and read once into a local, so a cancel from another thread sees
            // the enqueued call and both tests and uses the same value.
            Call local = call;
            if (local != null) {
                local.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide the data came over the network, which its disk cache strategy
            // uses to decide what to store.
            return DataSource.REMOTE;
        }
    }
}
