/*
 * Holds the session id for web text chat, with accessors declared before the field and a toString
 * that prints the id.
 */
package com.solrino.base.bean.data;

/**
 * web发送文本聊天的sessionID
 */
public class DataPiaSession implements BaseData {

    public long getPiaSessionId() {
        return piaSessionId;
    }

    public void setPiaSessionId(long piaSessionId) {
        this.piaSessionId = piaSessionId;
    }

    /**
     * Stays 0 until set or deserialized.
     */
    private long piaSessionId;

    @Override
    public String toString() {
        return "DataPiaSession{"
            + "piaSessionId=" + piaSessionId
            + '}';
    }
}
