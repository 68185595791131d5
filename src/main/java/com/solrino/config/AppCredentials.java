/*
 * Holds the operator one-tap login app ids and keys as compile-time constants in a class that
 * cannot be instantiated.
 */
package com.solrino.config;

/**
 * 运营商一键登录的应用 id 与 key. 本版本没有配置, 一键登录因此不可用.
 */
public class AppCredentials {

    private AppCredentials() {
    }

    public static final String appIdK = "";
    public static final String appKeyL = "";
    public static final String appKeyM = "";
    public static final String appKeyN = "";
    public static final String appIdO = "";
    public static final String appKeyP = "";
}
