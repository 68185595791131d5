/*
 * Configures Glide for the app. applyOptions points Glide's view tagging at a dedicated id.
 * registerComponents swaps Glide's URL loader for one driven by a custom OkHttp client with its
 * own DNS resolver, timeouts and TLS setup, so every GlideUrl fetch goes through that client.
 */
package com.solrino.base.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.solrino.base.R;
import com.solrino.base.network.dns.DnsResolverImpl;
import com.solrino.base.network.dns.HttpDnsManager;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpsGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide stores its request on views under this id, which leaves each view's plain tag free
        // for other code.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The connect timeout is 15 s and the read timeout, written as 60 * 1000 ms, is 60 s.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .dns(new DnsResolverImpl())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .sslSocketFactory(SslHelper.createSocketFactory(), HttpDnsManager.getInstance().trustManager)
                .hostnameVerifier(new SslHelper.DefaultHostnameVerifier())
                .build();
        // 用OkHttp加载GlideUrl
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpLoaders.UrlLoader.Factory(okHttpClient));
    }
}
