/*
 * Wraps the event list of one upload. isEmpty treats a null list as empty, since setEvents accepts
 * null. clear empties the same list object rather than replacing it.
 */
package com.solrino.analytics.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of one upload: a list of events.
 */
public class AnalyticsEventList {

    private List<AnalyticsEvent> events = new ArrayList<>();

    public List<AnalyticsEvent> getEvents() {
        return events;
    }

    public void setEvents(List<AnalyticsEvent> events) {
        this.events = events;
    }

    public boolean isEmpty() {
        return events == null || events.isEmpty();
    }

    public void clear() {
        if (events != null) {
            events.clear();
        }
    }
}
