package com.solrino.base.network.dns;

/**
 * Dns解析过程监听器
 */
public interface DnsListener {
    /**
     * 解析完成回调
     */
    void onResolved();
}
