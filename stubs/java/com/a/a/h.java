/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, R8-renamed to
 * com.a.a.h), which no registry serves. No local caching proxy runs here: a(url) = getProxyUrl
 * hands back a file:// URL when the video is already in the cache directory, else the URL itself,
 * so playback streams from the source; getProxyUrl is the same call under its real name. Builder h.a_2: a(long) = maxCacheSize, a() = build.
 */
package com.a.a;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class h {
    private final File cacheRoot;
    private final long maxCacheSize;

    private h(File cacheRoot, long maxCacheSize) {
        this.cacheRoot = cacheRoot;
        this.maxCacheSize = maxCacheSize;
    }

    public String a(String url) {
        return getProxyUrl(url);
    }

    public String getProxyUrl(String url) {
        if (url == null) {
            return null;
        }
        File cached = new File(cacheRoot, Integer.toHexString(url.hashCode()));
        if (cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        return url;
    }

    public static class a_2 {
        private final File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;

        public a_2(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public a_2 a(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public h a() {
            return new h(cacheRoot, maxCacheSize);
        }
    }
}
