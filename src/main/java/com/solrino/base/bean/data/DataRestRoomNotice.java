/*
 * Holds a single read-only content string, which is null when never filled.
 */
package com.solrino.base.bean.data;

/**
 * 主播休息时直播间的公告.
 */
public class DataRestRoomNotice implements BaseData {
    private String content;

    public String getContent() {
        return content;
    }
}
