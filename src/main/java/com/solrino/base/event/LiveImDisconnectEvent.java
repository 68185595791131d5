package com.solrino.base.event;

/**
 * Posted when the live room IM connection was lost.
 */
public class LiveImDisconnectEvent {
}
