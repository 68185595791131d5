package com.solrino.base.event;

/**
 * Posted when the feed page was shown.
 */
public class FeedShownEvent {
}
