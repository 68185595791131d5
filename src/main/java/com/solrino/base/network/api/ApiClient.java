/*
 * Builds Retrofit service proxies that share one OkHttpClient, created lazily on the first
 * createService call. setCommonParams must supply a base URL first. The client id, app id, user
 * agent, identify value and token that it and setAuthToken store are static, and the header
 * interceptor reads them on every request, so later changes reach the existing client. The
 * interceptor also signs GET query and POST form parameters: it gathers them as key and value
 * pairs, signParams sorts and joins them, and the result is added as a sign parameter. Two logging
 * interceptors send redacted request logs and response timings to AppLog.
 */
package com.solrino.base.network.api;

import android.text.TextUtils;

import com.solrino.base.log.AppLog;
import com.solrino.base.utils.CryptoUtil;
import com.solrino.base.utils.DeviceUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口请求抽象核心类 (功能相关：抽象成 okhttp 拦截器方式, 提供构造接口服务方法)
 */

public class ApiClient {
    /*** http client for api {@link Retrofit#callFactory}  */
    private static OkHttpClient okHttpClient;
    /**
     * 只作为api接口域名同意入口
     */
    private static String baseUrl;
    /**
     * Read by the interceptor at request time, not captured when the client is built.
     */
    private static String clientId;
    private static String appId;
    private static String authToken;
    private static String userAgent;
    private static String identify;

    public static <T> T createService(Class<T> clazz) {
        // Returns null until setCommonParams has supplied a base URL, so callers must check the
        // result.
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        // The client is built once and reused by every later service; a new Retrofit instance is
        // still built per call.
        if (null == okHttpClient) {
            initHttpClient();
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit.create(clazz);
    }

    private static void initHttpClient() {
        //全局请求头与签名参数
        Interceptor paramInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                // The same id goes into the ua header suffix and the requestId header, e.g.
                // userAgent "app/1.0" with rid "abc" gives ua "app/1.0&rid=abc".
                String rid = DeviceUtils.generateRequestId();
                builder.addHeader("ua", userAgent + "&rid=" + rid)
                        .addHeader("_c", clientId)
                        .addHeader("Connection", "keep-alive")
                        .addHeader("Accept", "*/*");
                // Optional headers are sent only when their value is non-empty.
                if (!TextUtils.isEmpty(identify)) {
                    builder.addHeader("identify", identify);
                }
                if (!TextUtils.isEmpty(authToken)) {
                    builder.addHeader("x-auth-token", authToken);
                }
                if (!TextUtils.isEmpty(appId)) {
                    builder.addHeader("appId", appId);
                }
                builder.addHeader("requestId", rid);
                HttpUrl url = chain.request().url();
                List<String> param = new ArrayList<>();
                // Only GET with at least one query parameter and POST with a FormBody are signed;
                // other requests pass through unchanged.
                if ("GET".equals(chain.request().method())) {
                    if (url.querySize() > 0) {
                        // Names come from a set, so a repeated key contributes once, with the
                        // first value that queryParameter returns.
                        Set<String> parameterNames = url.queryParameterNames();
                        HttpUrl.Builder urlBuilder = url.newBuilder();
                        for (String key : parameterNames) {
                            param.add(key);
                            // Re-encoded so that signParams decodes it back to the value as sent.
                            String value = url.queryParameter(key);
                            param.add(value == null ? null : URLEncoder.encode(value, "UTF-8"));
                        }
                        // sign is appended to the existing URL, which keeps all its original
                        // parameters.
                        urlBuilder.addQueryParameter("sign", signParams(param));
                        builder.url(urlBuilder.build());
                    }
                } else if ("POST".equals(chain.request().method())) {
                    RequestBody requestBody = chain.request().body();
                    if (requestBody instanceof FormBody) {
                        FormBody formBody = (FormBody) requestBody;
                        // A new body is built with the same encoded fields plus sign, since the
                        // existing body is not extended.
                        FormBody.Builder freshBuilder = new FormBody.Builder();
                        for (int i = 0; i < formBody.size(); i++) {
                            freshBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                            // param alternates key and value; values stay encoded here and
                            // signParams decodes them.
                            param.add(formBody.encodedName(i));
                            param.add(formBody.encodedValue(i));
                        }
                        freshBuilder.addEncoded("sign", signParams(param));
                        builder.post(freshBuilder.build());
                    }
                }
                // The logging interceptors come after this one, so they log the request with the
                // added headers and sign.
                return chain.proceed(builder.build());
            }
        };
        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                try {
                    // 不记录token
                    if (message.startsWith("x-auth-token:")) {
                        message = "x-auth-token: ***";
                    }
                    AppLog.logHttpRequest(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        HttpLoggingInterceptor.Logger loggerTime = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Only the BASIC logger's response line, which starts with "<--" and carries the
                // elapsed time, goes to the time log.
                if (message.startsWith("<--")) {
                    try {
                        AppLog.logHttpRequestTime(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(logger);
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        HttpLoggingInterceptor httpLoggingInterceptorTime = new HttpLoggingInterceptor(loggerTime);
        httpLoggingInterceptorTime.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.interceptors().clear();
        // Connect, read and write each time out after 30 seconds.
        okHttpBuilder.writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(paramInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(httpLoggingInterceptorTime)
                .readTimeout(30, TimeUnit.SECONDS);
        okHttpClient = okHttpBuilder.build();
    }

    /**
     * Pairs each even-indexed key with the following value, URL-decodes the value, sorts the
     * "key=value" strings and joins them with "&", e.g. b=2 and a=1 give "a=1&b=2". A fixed prefix
     * is then added before the string goes to CryptoUtil.encrypt, whose result is the sign value.
     */
    private static String signParams(List<String> param) {
        StringBuilder builder = new StringBuilder();
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0, size = param.size(); i < size; i += 2) {
            String key = param.get(i);
            String value = param.get(i + 1);
            try {
                // If decoding throws, for example on a null value, the raw value is kept, so a
                // null becomes the text null.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            arrayList.add(key + "=" + value);

        }
        //排序再拼接
        Collections.sort(arrayList);
        for (int i = 0, size = arrayList.size(); i < size; i++) {
            builder.append(arrayList.get(i));
            if (i < size - 1) {
                builder.append("&");
            }
        }
        return CryptoUtil.encrypt("SIGN_SALT_PLACEHOLDER" + builder.toString());
    }

    /**
     * 设置公共请求参数
     */
    public static void setCommonParams(String ua_c, String appCategoryId, String baseUrl, String userAgent, String identify) {
        // Null arguments keep the previous values, so callers can update only some of them;
        // identify also ignores empty strings.
        if (null != ua_c && !ua_c.equals(clientId)) {
            clientId = ua_c;
        }

        if (null != appCategoryId && !appCategoryId.equals(appId)) {
            appId = appCategoryId;
        }
        if (null != baseUrl) {
            ApiClient.baseUrl = baseUrl;
        }
        if (null != userAgent) {
            ApiClient.userAgent = userAgent;
        }
        if (!TextUtils.isEmpty(identify)) {
            ApiClient.identify = identify;
        }
    }

    /**
     * A null token is ignored; an empty string stops the header, because the interceptor skips
     * empty values.
     */
    public static void setAuthToken(String token) {
        if (null == token) {
            return;
        }
        ApiClient.authToken = token;
    }
}
