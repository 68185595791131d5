/*
 * Collects the push messages parsed from one received payload, in parse order. The copy-on-write
 * list lets another thread iterate a snapshot while messages are still being appended, and the
 * class is Serializable.
 */
package com.solrino.imsdk.core.refactor.push;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一次推送批量解析后使用的类
 */
public class DMBatchMessage implements Serializable {
    private static final long serialVersionUID = 92273234756498720L;
    // 批量消息
    public CopyOnWriteArrayList<DMPushMessage> sequenceMessages = new CopyOnWriteArrayList<DMPushMessage>();

    /**
     * 插入一条消息
     * 
     * @param message 消息name
     */
    public void add(DMPushMessage message) {
        sequenceMessages.add(message);
    }
}
