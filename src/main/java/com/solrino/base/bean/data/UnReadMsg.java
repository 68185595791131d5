/*
 * Holds a single int count of personal messages, with no setter.
 */
package com.solrino.base.bean.data;

/**
 * 未读消息数
 */
public class UnReadMsg implements BaseData {
    private int personalMsgCount;

    public int getPersonalMsgCount() {
        return personalMsgCount;
    }
}
