/*
 * Sends each request through the chain and, if it fails, reports to HttpDnsManager and then sends
 * the request a second time. An unknown host turns on the HTTPDNS fallback. A socket timeout is
 * reported as an IP error while DNS is enabled. Any other exception is only printed.
 */
package com.solrino.base.network.dns;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 用于httpdns兜底
 */
public class DnsErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (UnknownHostException e) {
            String host = null;
            try {
                host = chain.request().url().url().getHost();
            } catch (Exception e2) {
            }
            HttpDnsManager.getInstance().reportUnknownHost(RequestSource.HTTP, host);
        } catch (SocketTimeoutException e) {
            if (HttpDnsManager.getInstance().isDnsEnabled()) {
                if (chain != null && chain.request() != null && chain.request().url() != null && chain.request().url().url() != null) {
                    HttpDnsManager.getInstance().reportIpError(chain.request().url().url().getHost(), RequestSource.HTTP);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line runs only after an exception. The retry goes through DnsResolverImpl again,
        // which may now use HTTPDNS, and a second failure propagates to the caller.
        return chain.proceed(chain.request());
    }
}
