/*
 * Resolves hostnames for OkHttp by asking HttpDnsManager first while its DNS is enabled, and uses
 * the system resolver when that is off or returns no address.
 */
package com.solrino.base.network.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class DnsResolverImpl implements Dns {

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        HttpDnsManager instance = HttpDnsManager.getInstance();
        if (instance.isDnsEnabled()) {
            List<InetAddress> addresses = instance.lookupAddresses(host);
            if (addresses != null && addresses.size() > 0) {
                return addresses;
            }
        }
        return Dns.SYSTEM.lookup(host);
    }
}
