package com.solrino.im.config;

/**
 * How the message pages are set up for this account. The app has no remote IM settings, so the
 * defaults hold: the message tab is shown, the special session rows are kept and the input type
 * switch (text/voice) is offered.
 */
public class ImConfig {

    private boolean hidden;

    private boolean filterExtraSession;

    private boolean filterTalkerMatchSession;

    private boolean inputTypeEnabled = true;

    /**
     * Whether the message tab is hidden.
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Whether the extra (system) session row is left out of the session list.
     */
    public boolean isFilterExtraSession() {
        return filterExtraSession;
    }

    /**
     * Whether the talker match row is left out of the session list.
     */
    public boolean isFilterTalkerMatchSession() {
        return filterTalkerMatchSession;
    }

    /**
     * Whether the chat input offers the text/voice switch.
     */
    public boolean isInputTypeEnabled() {
        return inputTypeEnabled;
    }
}
