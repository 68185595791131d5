package com.solrino.base.event;

/**
 * Posted when a live stream started.
 */
public class LiveStreamingStartEvent {
}
