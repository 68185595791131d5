package com.solrino.base.event;

/**
 * Posted when a live stream was created.
 */
public class LiveStreamingCreateEvent {
}
