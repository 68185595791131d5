package com.solrino.base.event;

/**
 * Asks the room background to refresh.
 */
public class RefreshBackgroundEvent {
}
