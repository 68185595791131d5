/*
 * Carries one flag, set at construction, saying whether an address supports CDN; toString prints
 * it under the name isSupportCDN.
 */
package com.solrino.base.network.dns;

public class HostAddressInfo {

    private boolean supportCdn;

    public HostAddressInfo(boolean isSupportCDN) {
        supportCdn = isSupportCDN;
    }

    public boolean isSupportCdn() {
        return supportCdn;
    }

    @Override
    public String toString() {
        return "HostAddressInfo{" +
                "isSupportCDN=" + supportCdn +
                '}';
    }
}
