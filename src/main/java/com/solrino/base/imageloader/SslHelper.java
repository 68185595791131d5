/*
 * Supplies TLS settings that follow the platform defaults: a socket factory from an SSLContext
 * initialised with defaults, and a hostname verifier that delegates to HttpsURLConnection's
 * default.
 */
package com.solrino.base.imageloader;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS 设置：系统默认证书校验的 SSLSocketFactory 和主机名校验。
 */
public class SslHelper {

    /**
     * 用系统默认信任库初始化的 TLS SSLSocketFactory；初始化失败时返回系统默认工厂。
     */
    public static SSLSocketFactory createSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source make the context use the
            // installed defaults.
            sslContext.init(null, null, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            return (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }

    /**
     * 按系统默认规则校验主机名。
     */
    public static class DefaultHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is looked up again on each call.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
