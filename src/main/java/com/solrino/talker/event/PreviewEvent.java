/*
 * Immutable event carrying a preview type code and a story's detail data. Both are set once in the
 * constructor and are only read after that.
 */
package com.solrino.talker.event;

import com.solrino.talker.match.qa.bean.DataQaDetail;

/**
 * 剧本预览事件。类型1：预览结束，带预览到的数据；类型2：回到预览页时刷新。
 */
public class PreviewEvent {

    private final int type;
    private final DataQaDetail data;

    public PreviewEvent(int type, DataQaDetail data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public DataQaDetail getData() {
        return data;
    }
}
