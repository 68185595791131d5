package com.solrino.base.network.dns;

/**
 * Identifies which client issued a lookup so handling can differ by source.
 */
public enum RequestSource {

    /**
     * 标记请求来源于 HTTP
     */
    HTTP,

    /**
     * 标记请求来源于 webView
     */
    WEBVIEW,

    /**
     * 标记请求来源于 播放器
     */
    PLAYER
}
