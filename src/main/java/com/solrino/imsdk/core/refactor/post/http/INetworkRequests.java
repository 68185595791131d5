/*
 * Contract for making HTTP requests, each returning an HttpResultEntity. Requests can be built
 * from an HttpRequestEntity, optionally with a progress callback. GETs take optional headers and
 * Bundle parameters, and POSTs stream the body from an InputStream with optional headers.
 */
package com.solrino.imsdk.core.refactor.post.http;

import android.os.Bundle;

import java.io.InputStream;
import java.util.HashMap;

public interface INetworkRequests {

    HttpResultEntity request(HttpRequestEntity request);

    HttpResultEntity request(HttpRequestEntity request, IHttpResponseCallBack callback);

    HttpResultEntity get(String url, Bundle params);

    HttpResultEntity get(String url);

    HttpResultEntity get(String url, HashMap<String, String> headers,
                         Bundle params);

    HttpResultEntity post(String url, InputStream fileBody);

    HttpResultEntity post(String url, HashMap<String, String> headers,
                          InputStream fileBody);
}
