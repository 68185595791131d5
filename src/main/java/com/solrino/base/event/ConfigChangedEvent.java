package com.solrino.base.event;

import com.solrino.base.bean.data.DataConfiguration;

/**
 * Posted when a new configuration was loaded.
 */
public class ConfigChangedEvent {
    public final DataConfiguration configuration;

    public ConfigChangedEvent(DataConfiguration configuration) {
        this.configuration = configuration;
    }
}
