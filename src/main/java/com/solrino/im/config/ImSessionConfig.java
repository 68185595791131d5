/*
 * Singleton that builds a new ImSessionSettings from the current ImConfig on each getSettings
 * call, so callers see the present flags.
 */
package com.solrino.im.config;

import com.solrino.im.manager.ImConfigManager;

/**
 * Session list settings, taken from the account's IM settings.
 */
public class ImSessionConfig {

    private static final ImSessionConfig INSTANCE = new ImSessionConfig();

    public static ImSessionConfig getInstance() {
        return INSTANCE;
    }

    private ImSessionConfig() {
    }

    /**
     * Copies only the two filter flags.
     */
    public ImSessionSettings getSettings() {
        ImConfig config = ImConfigManager.getInstance().getConfig();
        return new ImSessionSettings(config.isFilterExtraSession(), config.isFilterTalkerMatchSession());
    }
}
