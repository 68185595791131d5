package com.solrino.base.event;

/**
 * Asks the live room page to close.
 */
public class CloseRoomEvent {
}
