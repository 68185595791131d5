package com.solrino.base.event;

/**
 * Posted when the user entered a group chat room.
 */
public class ChatRoomEnterEvent {
}
