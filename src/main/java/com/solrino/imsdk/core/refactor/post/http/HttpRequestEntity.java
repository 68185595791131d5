package com.solrino.imsdk.core.refactor.post.http;

import android.os.Bundle;

import java.util.Map;

/**
 * An HTTP request: URL, method, headers, query parameters and an optional body.
 */
public class HttpRequestEntity {

    /** Request body: form parameters, or raw bytes when set. */
    public static class RequestBody {
        private final Bundle postParams;
        public byte[] content;

        public RequestBody(Bundle postParams) {
            this.postParams = postParams == null ? new Bundle() : postParams;
        }

        public Bundle getPostParams() {
            return postParams;
        }
    }

    public String url;
    public String method = "GET";
    public Map<String, String> header;
    public Bundle getParams;
    public RequestBody requestBody;
    public int connectTimeout = 15000;
    public int readTimeout = 15000;

    public HttpRequestEntity(String url) {
        this.url = url;
    }
}
