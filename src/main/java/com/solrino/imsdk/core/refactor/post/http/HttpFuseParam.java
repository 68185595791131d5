package com.solrino.imsdk.core.refactor.post.http;

/**
 * One request to a URL as seen by the fuse: the URL, the time of the request and how many
 * requests to the URL are in the current window.
 */
public class HttpFuseParam {

    private final String url;
    private final long time;
    private int count = 1;

    public HttpFuseParam(String url) {
        this.url = url;
        this.time = System.currentTimeMillis();
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }

    public void addCount() {
        count++;
    }

    public void subCount() {
        count--;
    }
}
