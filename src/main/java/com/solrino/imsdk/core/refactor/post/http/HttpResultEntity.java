package com.solrino.imsdk.core.refactor.post.http;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Everything recorded about one HTTP exchange: the request, the response and the timings
 * (milliseconds since the epoch).
 */
public class HttpResultEntity {

    public String requestUrl;
    public String requestMethod;
    public long requestPostContentLength;
    public long requestTotalLength;
    public Map<String, List<String>> requestHeader;

    public int responseStatusCode;
    public Map<String, List<String>> responseHeader;
    public String responseStr;
    public byte[] responseByteArray;
    public InputStream responseInputStream;
    public long responseContentLength;
    public long responseTotalLength;

    public long requestTime;
    /** Time of the first response byte. */
    public long responseTime;
    public long finishTime;

    public Throwable exception;
}
