package com.solrino.live.network;

/**
 * The app's API base URL. It is a setting: the system property "talker.api.base_url" when set (as TalkerApplication reads it),
 * else the backend stand-in on this machine's loopback.
 */
public class ApiUrls {

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/";

    public static String getBaseUrl() {
        return System.getProperty("talker.api.base_url", DEFAULT_BASE_URL);
    }
}
