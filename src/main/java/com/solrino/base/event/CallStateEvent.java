package com.solrino.base.event;

/**
 * Phone call state change; state is the incoming number that the phone listener reports.
 */
public class CallStateEvent {
    private final String state;

    public CallStateEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
