/*
 * Runs each HTTP request synchronously on HttpURLConnection and records the whole exchange in an
 * HttpResultEntity. Every get/post overload builds an HttpRequestEntity and funnels into
 * request(request, callback). That method appends the query parameters, sets headers and timeouts,
 * writes any body, then reads the full response into memory and unpacks gzip. Failures are not
 * thrown: the exception is stored in the result, which is still passed to the callback and
 * returned. The callback runs on the calling thread after the connection is closed.
 */
package com.solrino.imsdk.core.refactor.post.http;

import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * {@link INetworkRequests} on HttpURLConnection. The whole response is read into memory; a gzip
 * response is unpacked.
 */
public class HttpClientNetworkRequests implements INetworkRequests {

    @Override
    public HttpResultEntity request(HttpRequestEntity request) {
        return request(request, null);
    }

    @Override
    public HttpResultEntity request(HttpRequestEntity request, IHttpResponseCallBack callback) {
        HttpResultEntity result = new HttpResultEntity();
        result.requestMethod = request.method;
        // Taken before connecting, so the recorded timings include connection setup.
        result.requestTime = System.currentTimeMillis();
        String url = appendQuery(request.url, request.getParams);
        result.requestUrl = url;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(request.method);
            connection.setConnectTimeout(request.connectTimeout);
            connection.setReadTimeout(request.readTimeout);
            if (request.header != null) {
                for (Map.Entry<String, String> e : request.header.entrySet()) {
                    connection.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // Copied before the body is written, because getRequestProperties throws
            // IllegalStateException once the connection is connected.
            result.requestHeader = copyHeaders(connection.getRequestProperties());
            byte[] body = bodyOf(request.requestBody);
            if (body != null) {
                // Needed before getOutputStream. It is set only when a body exists, so a plain GET
                // sends none.
                connection.setDoOutput(true);
                result.requestPostContentLength = body.length;
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            // Only body bytes are counted; header bytes are not added, so both lengths stay 0
            // without a body.
            result.requestTotalLength = result.requestPostContentLength;
            // Sends the request if it has not gone out yet, and blocks until the status line
            // arrives.
            result.responseStatusCode = connection.getResponseCode();
            result.responseTime = System.currentTimeMillis();
            result.responseHeader = connection.getHeaderFields();
            // For status 400 and above the body comes from the error stream, because
            // getInputStream throws for those codes. The error stream may be null when there is no
            // body, which gives an empty array.
            InputStream in = result.responseStatusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            // Counts bytes as received, before unpacking. Example: 1000 gzip bytes that unpack to
            // 4000 give a total length of 1000 and a content length of 4000.
            result.responseTotalLength = data.length;
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                data = readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
            }
            result.responseByteArray = data;
            result.responseContentLength = data.length;
            // Always decoded as UTF-8, whatever charset the Content-Type names.
            result.responseStr = new String(data, StandardCharsets.UTF_8);
            // A fresh stream over the same bytes, so reading it leaves responseByteArray and
            // responseStr untouched.
            result.responseInputStream = new ByteArrayInputStream(data);
        } catch (Exception e) {
            // Any failure lands here, including a bad URL or a corrupt gzip body. Fields set
            // before the failure keep their values; the rest keep their defaults, such as status 0
            // and null strings.
            result.exception = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            result.finishTime = System.currentTimeMillis();
        }
        if (callback != null) {
            // Called on failure too, so the callback must check result.exception.
            callback.onResult(result);
        }
        return result;
    }

    @Override
    public HttpResultEntity get(String url, Bundle params) {
        HttpRequestEntity entity = new HttpRequestEntity(url);
        entity.getParams = params;
        return request(entity);
    }

    @Override
    public HttpResultEntity get(String url) {
        return request(new HttpRequestEntity(url));
    }

    @Override
    public HttpResultEntity get(String url, HashMap<String, String> headers, Bundle params) {
        HttpRequestEntity entity = new HttpRequestEntity(url);
        entity.header = headers;
        entity.getParams = params;
        return request(entity);
    }

    @Override
    public HttpResultEntity post(String url, InputStream fileBody) {
        return post(url, null, fileBody);
    }

    @Override
    public HttpResultEntity post(String url, HashMap<String, String> headers, InputStream fileBody) {
        HttpRequestEntity entity = new HttpRequestEntity(url);
        entity.method = "POST";
        entity.header = headers;
        // Empty form params with raw content set, so bodyOf sends the bytes rather than a form.
        entity.requestBody = new HttpRequestEntity.RequestBody(null);
        try {
            // The whole stream is read into memory, and readAll closes it. A null stream gives an
            // empty body, which is still written as a zero-length POST.
            entity.requestBody.content = fileBody == null ? new byte[0] : readAll(fileBody);
        } catch (IOException e) {
            // A read failure returns here without connecting. The timings stay 0, and no callback
            // is involved.
            HttpResultEntity failed = new HttpResultEntity();
            failed.requestUrl = url;
            failed.requestMethod = entity.method;
            failed.exception = e;
            return failed;
        }
        return request(entity);
    }

    private static String appendQuery(String url, Bundle params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Example: "a?x=1" with {b=2} becomes "a?x=1&b=2", and "a" becomes "a?b=2". Parameter
        // order follows the Bundle key set.
        sb.append(url.contains("?") ? "&" : "?");
        boolean first = true;
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (!first) {
                sb.append('&');
            }
            first = false;
            // A null value becomes "key=".
            sb.append(encode(key)).append('=').append(encode(value == null ? "" : String.valueOf(value)));
        }
        return sb.toString();
    }

    private static byte[] bodyOf(HttpRequestEntity.RequestBody body) {
        if (body == null) {
            return null;
        }
        // Raw content takes precedence over form params.
        if (body.content != null) {
            return body.content;
        }
        // Empty params yield an empty array, not null, so the caller still writes a zero-length
        // body.
        Bundle params = body.getPostParams();
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = params.get(key);
            sb.append(encode(key)).append('=').append(encode(value == null ? "" : String.valueOf(value)));
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String encode(String s) {
        try {
            // Form encoding, so a space becomes '+'. UnsupportedEncodingException is an
            // IOException; UTF-8 is required on every Java platform, so the raw-string fallback is
            // not reached in practice.
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private static Map<String, List<String>> copyHeaders(Map<String, List<String>> headers) {
        Map<String, List<String>> copy = new HashMap<>();
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            // Each list is copied, so the result does not share the connection's own lists.
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closes the stream it was given, including the caller's fileBody in post.
            in.close();
        }
    }
}
