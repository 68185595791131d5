/*
 * Ties WebView loading to HttpDnsManager. Failed host lookups are reported to the manager and
 * passed on to subclasses through onLoadFailed. While the manager's DNS handling is enabled, it
 * may also answer requests before WebView loads them itself.
 */
package com.solrino.base.web;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrino.base.network.dns.HttpDnsManager;
import com.solrino.base.network.dns.RequestSource;

import java.net.URL;

/**
 * 基类的webviewclient 用于统一处理webviewclient中的相关操作
 */
public abstract class BaseWebViewClient extends WebViewClient {

    /**
     * @param view        the view to display the content in
     * @param errorCode   错误码
     * @param description 错误描述
     * @param failingUrl  加载失败的url
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // -2: 无法解析主机
        if (errorCode == -2) {
            // Stays null if failingUrl cannot be parsed, and the null host is still reported.
            String host = null;
            try {
                host = new URL(failingUrl).getHost();
            } catch (Exception e) {
                // ignore
            }
            HttpDnsManager.getInstance().reportUnknownHost(RequestSource.WEBVIEW, host);
            // Only host-lookup failures reach onLoadFailed; other error codes are neither reported
            // nor passed on.
            onLoadFailed();
        }
    }

    /**
     * 加载失败之后的处理
     */
    public abstract void onLoadFailed();

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse interceptResponse = null;
        if (HttpDnsManager.getInstance().isDnsEnabled()) {
            interceptResponse = HttpDnsManager.getInstance().interceptRequest(request);
        }
        // A null from the manager means it did not take the request, so the default handling loads
        // the request normally.
        if (interceptResponse != null) {
            return interceptResponse;
        }
        return super.shouldInterceptRequest(view, request);
    }
}
