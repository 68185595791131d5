/*
 * Read-only rule set for a group chat: a title, an intro text and an ordered list of
 * DataChatRoomSubRule entries.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 群聊规则
 */
public class DataChatRoomRule implements BaseData {
    /**
     * The getter returns this list itself, not a copy, and it is null when never assigned.
     */
    private List<DataChatRoomSubRule> chatRoomSubRule;
    private String title;
    private String intro;

    public List<DataChatRoomSubRule> getChatRoomSubRule() {
        return chatRoomSubRule;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }
}
