/*
 * Decides whether an outgoing HTTP request should be blocked by sending its URL to one shared
 * HttpFuseImplV1. Two fixed endpoints built from Constants.SERVER_HOST are exempt. A null or empty
 * URL is always blocked. isBlock is synchronized because the fuse keeps plain LinkedList and
 * HashMap state that only this lock serializes.
 */
package com.solrino.imsdk.core.refactor.post.http;

import android.text.TextUtils;

import com.solrino.imsdk.core.util.Constants;

import java.util.HashSet;

public class HttpFuseController {
    public static final String HTTP_FUSE_EXCEPTION_MSG = "Http fused";
    private static final String HTTP_FUSE_CONTROLLER =  "HttpFuse_AB_Test" ;
    private IFuse fuseEntity;
    protected static final HashSet<String> sWhiteSet = new HashSet<>();

    public static HttpFuseController getInstance() {
        return Inner.sInstance;
    }

    static {

        final String url_get_grayfeature =  Constants.SERVER_HOST + "/2/client/get_grayfeature";
        final String url_bind_active =  Constants.SERVER_HOST + "/2/push/active";
        sWhiteSet.add(url_get_grayfeature);
        sWhiteSet.add(url_bind_active);
    }

    /**
     * Holder class: the singleton is built when getInstance first touches Inner, not when the
     * outer class loads.
     */
    private static class Inner {
        private static HttpFuseController sInstance = new HttpFuseController();
    }

    private HttpFuseController() {
        fuseEntity = new HttpFuseImplV1();
    }
    
    private boolean isWhiteList(String pUrl) {
        if(!TextUtils.isEmpty(pUrl)) { 
            return sWhiteSet.contains(pUrl);
        }
        return false;
    }

    public synchronized boolean isBlock(final String url) {
        // The whitelist match is on the exact string, so a whitelisted endpoint with a query
        // string appended still goes through the fuse.
        if(isWhiteList(url)) {
            return false;
        }
        if (fuseEntity != null && !TextUtils.isEmpty(url)) {
            return fuseEntity.isFuse(url);
        }
        return true;
    }

}
