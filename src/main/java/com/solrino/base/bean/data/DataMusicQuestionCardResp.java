/*
 * Carries a list of music question cards plus a count; both are set separately, so count is not
 * computed from the list and may differ from its size.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMusicQuestionCardResp implements BaseData {

    private int count;
    private List<DataMusicQuestionCard> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DataMusicQuestionCard> getData() {
        return data;
    }

    public void setData(List<DataMusicQuestionCard> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DataMusicQuestionCardResp{" + "data=" + data + ", count=" + count + '}';
    }
}
