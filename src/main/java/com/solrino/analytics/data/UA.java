/*
 * Holds the client description sent with events. The constructor fixes nine of the fields; ip and
 * location are only set afterwards through their setters, and network can be replaced after
 * construction. No getters exist, so nothing here reads the values back.
 */
package com.solrino.analytics.data;

import java.util.Map;

/**
 * Client description sent with the events: app, device, system, network, channel and version.
 */
public class UA {

    private String app_id;

    private String model;

    private String user_agent;

    private String platform;

    private String os_version;

    private String network;

    private String channel;

    private String version;

    private String cache_key;

    private String ip;

    private Map<String, String> location;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public UA(String app_id, String model, String user_agent, String platform, String os_version,
              String network, String channel, String version, String cache_key) {
        this.app_id = app_id;
        this.model = model;
        this.user_agent = user_agent;
        this.platform = platform;
        this.os_version = os_version;
        this.network = network;
        this.channel = channel;
        this.version = version;
        this.cache_key = cache_key;
    }

    public void setLocation(Map<String, String> location) {
        this.location = location;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}
