package com.solrino.base.event;

/**
 * Posted when the live streaming page was launched.
 */
public class LiveStreamingLaunchEvent {
}
