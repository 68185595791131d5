/*
 * Carries a drama id, a list of set ids and an int type as a mutable bean; nothing here validates
 * them, and setIds stays null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRadioUrlDown implements BaseData {
    private long dramaId;
    private List<Long> setIds;
    private int type;

    public long getDramaId() {
        return dramaId;
    }

    public void setDramaId(long dramaId) {
        this.dramaId = dramaId;
    }

    public List<Long> getSetIds() {
        return setIds;
    }

    public void setSetIds(List<Long> setIds) {
        this.setIds = setIds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
