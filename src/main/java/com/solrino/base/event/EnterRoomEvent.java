package com.solrino.base.event;

/**
 * Posted when the user entered a live room.
 */
public class EnterRoomEvent {
}
