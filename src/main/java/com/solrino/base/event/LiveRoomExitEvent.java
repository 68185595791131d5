package com.solrino.base.event;

/**
 * Posted when the user left a live room.
 */
public class LiveRoomExitEvent {
}
