/*
 * Stand-in for the Alibaba Cloud HTTP-DNS SDK entry point (com.alibaba.sdk.android.httpdns.HttpDns),
 * which no registry serves. HTTP-DNS is not available here: the service it hands out resolves
 * nothing, so callers fall back to the system resolver.
 */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {
    private static HttpDnsService service;

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        if (service == null) {
            service = new HttpDnsService();
        }
        return service;
    }
}
