/*
 * Opens a socket for a HostInfo. It accepts only host type 1 (plain) or 2 (SSL) with a non-empty
 * address and a nonzero port, and throws IllegalArgumentException otherwise. For SSL it builds
 * trust managers from the platform's default TrustManagerFactory. It then asks SocketManager for
 * the socket, passing CONNECT_TIME_OUT of 10000 ms.
 */
package com.solrino.imsdk.core.refactor.post;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.imsdk.core.manager.SocketManager;
import com.solrino.imsdk.core.refactor.services.HostInfo;
import com.solrino.imsdk.im.UXSDKLog;

import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SocketFactory {

    private static final String TAG = "SocketFactory";

    private static final int CONNECT_TIME_OUT = 10 * 1000;

    private static int sCalledIndex = 0;

    public static Socket create(Context context, HostInfo host) throws Exception {

        // A static counter incremented on each call, used only to tag this call's log lines.
        int index = sCalledIndex++;

        int type = host.getHostType();
        String addr = host.getHost();
        int port = host.getPort();

        // host type 1: plain socket, 2: SSL socket
        if ((type == 1) || (type == 2)) {
        } else {
            throw new IllegalArgumentException("invalid host:" + host);
        }

        if (TextUtils.isEmpty(addr) || (port == 0)) {

            throw new IllegalArgumentException("invalid host:" + host);
        }

        UXSDKLog.d("caller index " + index + " trying to connect to " + host);

        boolean isSsl = (type == 2);
        TrustManagerFactory tmf = null;

        if (isSsl) {
            try {
                tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initialising with a null KeyStore makes the factory use the system's default
                // trusted certificates.
                tmf.init((KeyStore)null);
            } catch (Exception e) {
                UXSDKLog.e(host + " init ssl socket error.", e);
                // A failure in trust setup returns null instead of throwing, so callers must
                // handle a null socket.
                return null;
            }
        }

        // Plain sockets get null trust managers.
        TrustManager[] trustManagers = (isSsl) ? tmf.getTrustManagers() : null;

        Socket curSock = SocketManager.instance().getSinaLiveSdkSocket(context, addr, port, trustManagers, CONNECT_TIME_OUT);

        UXSDKLog.d("caller index " + index + " got socket:" + curSock);
        return curSock;
    }

    public static class TrustAllManager implements X509TrustManager {

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
        }
    }

}
