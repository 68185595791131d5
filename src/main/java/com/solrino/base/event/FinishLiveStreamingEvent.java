package com.solrino.base.event;

/**
 * Asks the live streaming page to finish.
 */
public class FinishLiveStreamingEvent {
}
