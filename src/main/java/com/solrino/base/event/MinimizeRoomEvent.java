package com.solrino.base.event;

/**
 * Asks the live room to go to its minimized window.
 */
public class MinimizeRoomEvent {
}
