package com.solrino.analytics.data;

/**
 * One tracking event: its topic and the content block built by AnalyticsTracker.EventBuilder.
 */
public class AnalyticsEvent {

    private String topic;

    private AnalyticsContent content;

    public AnalyticsEvent(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    public AnalyticsContent getContent() {
        return content;
    }

    public void setContent(AnalyticsContent content) {
        this.content = content;
    }
}
