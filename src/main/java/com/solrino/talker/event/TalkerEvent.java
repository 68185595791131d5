/*
 * Immutable event pairing an int type code with a long value. Both are fixed at construction and
 * exposed through getters.
 */
package com.solrino.talker.event;

/**
 * 聊天者事件。类型1：重新创建了剧本，值为新的小说id；类型3：进入直播间，值为直播间id。
 */
public class TalkerEvent {

    private final int type;
    private final long timestamp;

    public TalkerEvent(int type, long timestamp) {
        this.type = type;
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
