/*
 * Holds a default share link plus links for each platform; each platform getter falls back to url
 * when its link is empty and stores that value on the first read. addQueryParam adds one query
 * parameter to every link through appendParam. appendParam leaves empty links, and links already
 * carrying the key, untouched.
 */
package com.solrino.base.share;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 分享url
 * <p>
 */

public class ShareUrl implements Serializable {

    /**
     * 默认链接
     */
    private String url;

    /**
     * 微博分享链接
     */
    private String urlWb;

    /**
     * 微信好友分享链接
     */
    private String urlWx;

    /**
     * 微信朋友圈分享链接
     */
    private String urlWxTime;

    /**
     * QQ分享链接
     */
    private String urlQq;

    /**
     * QZone分享链接
     */
    private String urlQZone;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlWb() {
        // As in ShareDesc, once url has been copied here, a later setUrl no longer changes urlWb.
        if (TextUtils.isEmpty(urlWb)) {
            urlWb = url;
        }
        return urlWb;
    }

    public void setUrlWb(String urlWb) {
        this.urlWb = urlWb;
    }

    public String getUrlWx() {
        if (TextUtils.isEmpty(urlWx)) {
            urlWx = url;
        }
        return urlWx;
    }

    public void setUrlWx(String urlWx) {
        this.urlWx = urlWx;
    }

    public String getUrlWxTime() {
        if (TextUtils.isEmpty(urlWxTime)) {
            urlWxTime = url;
        }
        return urlWxTime;
    }

    public void setUrlWxTime(String urlWxTime) {
        this.urlWxTime = urlWxTime;
    }

    public String getUrlQq() {
        if (TextUtils.isEmpty(urlQq)) {
            urlQq = url;
        }
        return urlQq;
    }

    public void setUrlQq(String urlQq) {
        this.urlQq = urlQq;
    }

    public String getUrlQZone() {
        if (TextUtils.isEmpty(urlQZone)) {
            urlQZone = url;
        }
        return urlQZone;
    }

    public void setUrlQZone(String urlQZone) {
        this.urlQZone = urlQZone;
    }

    /**
     * url is updated first, so an empty platform link falls back to the already extended url and
     * is then skipped. Example: url "p" with the other links empty, key "from" and value "app"
     * gives "p?from=app" for every link, each with the parameter once.
     */
    public void addQueryParam(String key, String value) {
        setUrl(appendParam(getUrl(), key, value));
        setUrlWb(appendParam(getUrlWb(), key, value));
        setUrlWx(appendParam(getUrlWx(), key, value));
        setUrlWxTime(appendParam(getUrlWxTime(), key, value));
        setUrlQq(appendParam(getUrlQq(), key, value));
        setUrlQZone(appendParam(getUrlQZone(), key, value));
    }

    private String appendParam(String url, String key, String value) {
        // The presence test is a plain substring match, so an existing "uid=5" counts as key "id"
        // being present. Key and value are inserted as given, without URL encoding.
        if (!TextUtils.isEmpty(url) && !url.contains(key + "=")) {
            // A link that already has a query gets "&"; for example, "p?a=1" becomes
            // "p?a=1&from=app".
            if (url.contains("?")) {
                url = url + "&" + key + "=" + value;
            } else {
                url = url + "?" + key + "=" + value;
            }
        }
        return url;
    }

    @Override
    public String toString() {
        return "SocialShareUrl{" +
                "url='" + url + '\'' +
                ", urlWB='" + urlWb + '\'' +
                ", urlWx='" + urlWx + '\'' +
                ", urlWxTime='" + urlWxTime + '\'' +
                ", urlQQ='" + urlQq + '\'' +
                ", urlQZone='" + urlQZone + '\'' +
                '}';
    }
}
