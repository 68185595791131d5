/*
 * Immutable record of a message's session id, type code and content, set once in the constructor
 * and exposed only through getters.
 */
package com.solrino.im.message;

public class MessageRef
{
    private long sessionId;
    private int msgType;
    private String content;
    public MessageRef(long sessionId,int msgType,String content){
        this.sessionId=sessionId;
        this.msgType=msgType;
        this.content=content;
    }

    public long getSessionId()
    {
        return sessionId;
    }

    public int getMsgType()
    {
        return msgType;
    }

    public String getContent()
    {
        return content;
    }
}
