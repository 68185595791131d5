/*
 * Stand-in for the Alibaba Cloud HTTP-DNS service (com.alibaba.sdk.android.httpdns.HttpDnsService).
 * HTTP-DNS is not available here: no host ever has an answer (null / no addresses), as the real
 * service reports before its first resolution; settings are kept but nothing is queried.
 */
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public class HttpDnsService {
    private boolean expiredIPEnabled;
    private ArrayList<String> preResolveHosts = new ArrayList<>();

    HttpDnsService() {
    }

    public void setExpiredIPEnabled(boolean enabled) {
        this.expiredIPEnabled = enabled;
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        this.preResolveHosts = hosts;
    }

    public String getIpByHostAsync(String host) {
        return null;
    }

    public String[] getIpsByHostAsync(String host) {
        return new String[0];
    }
}
