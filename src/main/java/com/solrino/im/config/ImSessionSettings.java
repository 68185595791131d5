/*
 * Immutable pair of filter flags that ImSessionConfig copies from ImConfig; both fields are final
 * and set once in the constructor, so a settings object never changes after it is handed out.
 */
package com.solrino.im.config;

/**
 * Which special rows the session list leaves out.
 */
public class ImSessionSettings {

    private final boolean filterExtraSession;

    private final boolean filterTalkerMatchSession;

    public ImSessionSettings(boolean filterExtraSession, boolean filterTalkerMatchSession) {
        this.filterExtraSession = filterExtraSession;
        this.filterTalkerMatchSession = filterTalkerMatchSession;
    }

    public boolean isFilterExtraSession() {
        return filterExtraSession;
    }

    public boolean isFilterTalkerMatchSession() {
        return filterTalkerMatchSession;
    }
}
