package com.solrino.analytics.data;

/**
 * The required fields of an event: who, which event key and which event type.
 */
public class EventInfo {

    private long uid;

    private String event_key;

    private String user_id;

    private String event_type;

    public EventInfo(long uid, String event_key, String user_id, String event_type) {
        this.uid = uid;
        this.event_key = event_key;
        this.user_id = user_id;
        this.event_type = event_type;
    }
}
