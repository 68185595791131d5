/*
 * Builds the Retrofit service for the analytics endpoints and keeps it for reuse. An OkHttp
 * interceptor adds device and request headers to every request, the client uses a custom DNS
 * resolver and 30-second timeouts, and Gson converts the bodies. getService creates the service on
 * its first call and returns the same instance after that.
 */
package com.solrino.analytics;

import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.network.dns.DnsResolverImpl;
import com.solrino.base.utils.DeviceUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AnalyticsApi {

    private static AnalyticsService service;

    /**
     * The host is read only when the service is first created, so a later change to the API host
     * does not reach a service that already exists.
     */
    private static String getBaseUrl() {
        return AppManager.getInstance().getApiHost();
    }

    public static AnalyticsService getService() {
        if (service == null) {
            service = createService(AnalyticsService.class);
        }
        return service;
    }

    private static <T> T createService(Class<T> serviceClass) {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // A new id is made for each request and used both inside the ua string and in the
                // requestId header, so the two match for any one request.
                String requestId = DeviceUtils.generateRequestId();
                String ua = DeviceUtils.buildUa(AppManager.getInstance().getContext(),
                        requestId);
                String identify = DeviceUtils.getIdentify();

                builder.addHeader("ua", ua)
                        .addHeader("_c", "2")
                        .addHeader("Connection", "keep-alive")
                        .addHeader("Accept", "*/*")
                        .addHeader("requestId", requestId)
                        .addHeader("identify", identify);

                String channelCode = AppManager.getInstance().getConfig().getChannel();
                // appId is sent only when a channel is configured; an empty or null channel leaves
                // the header out.
                if (!TextUtils.isEmpty(channelCode)) {
                    builder.addHeader("appId", channelCode);
                }
                request = builder.build();
                return chain.proceed(request);
            }
        };

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.dns(new DnsResolverImpl());
        builder.interceptors().clear();

        builder.writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .readTimeout(30, TimeUnit.SECONDS);

        OkHttpClient httpClient = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();

        return retrofit.create(serviceClass);
    }

}
