/*
 * Holds two separate DataRecomdContent lists, one for followed content and one for hot content,
 * each read and set on its own. Either list is null until set, and toString prints both through
 * the items' own toString.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * @Description: 关注，热门的房间和主播集合
 */

public class DataRecomdContentList implements BaseData {

    private List<DataRecomdContent> attention;
    private List<DataRecomdContent> hot;

    public List<DataRecomdContent> getAttention() {
        return attention;
    }

    public void setAttention(List<DataRecomdContent> attention) {
        this.attention = attention;
    }

    public List<DataRecomdContent> getHot() {
        return hot;
    }

    public void setHot(List<DataRecomdContent> hot) {
        this.hot = hot;
    }

    @Override
    public String toString() {
        return "DataRecomdContentList{" +
                "attention=" + attention +
                ", hot=" + hot +
                '}';
    }
}
