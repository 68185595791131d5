package com.solrino.base.event;

/**
 * Chat room change; type 1 means the user left the room.
 */
public class ChatRoomEvent {
    public final int type;
    public final Object data;

    public ChatRoomEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
