package com.solrino.live.network;

/**
 * The app's API base URL. It is a setting: the system property "solrino.api.baseUrl" when set,
 * else the backend stand-in on this machine's loopback.
 */
public class ApiUrls {

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    public static String getBaseUrl() {
        return System.getProperty("solrino.api.baseUrl", DEFAULT_BASE_URL);
    }
}
