/*
 * Wraps the danmaku list as a BaseData payload; the getter returns the stored list itself, which
 * is null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 弹幕lists
 */
public class RadioDanmakuListsData implements BaseData {

    private List<RadioDanmakuData> danmakuList;

    public List<RadioDanmakuData> getDanmakuList() {
        return danmakuList;
    }

    public void setDanmakuList(List<RadioDanmakuData> danmakuList) {
        this.danmakuList = danmakuList;
    }
}
