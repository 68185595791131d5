/*
 * Groups four lists (hot words, hot tags, search recommendations and hot category labels) with one
 * DataLivingRoom into a single BaseData object. Each field is set and read as is, and an unset
 * list or room stays null rather than empty, so callers must check before iterating.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataBean implements BaseData {

    private List<HotWordDataBean> hotWordData;
    private List<DataTag> hotTagData;
    private List<DataSearchRecommend> contentList;
    private List<DataCategoryLabel> hotCategoryLabelList;
    /**
     * A single room rather than a list; it is null when no room was supplied.
     */
    private DataLivingRoom livingRoom;

    public List<HotWordDataBean> getHotWordData() {
        return hotWordData;
    }

    public void setHotWordData(List<HotWordDataBean> hotWordData) {
        this.hotWordData = hotWordData;
    }

    public List<DataTag> getHotTagData() {
        return hotTagData;
    }

    public void setHotTagData(List<DataTag> hotTagData) {
        this.hotTagData = hotTagData;
    }

    public List<DataSearchRecommend> getContentList() {
        return contentList;
    }

    public void setContentList(List<DataSearchRecommend> contentList) {
        this.contentList = contentList;
    }

    public List<DataCategoryLabel> getHotCategoryLabelList() {
        return hotCategoryLabelList;
    }

    public void setHotCategoryLabelList(List<DataCategoryLabel> hotCategoryLabelList) {
        this.hotCategoryLabelList = hotCategoryLabelList;
    }

    public DataLivingRoom getLivingRoom() {
        return livingRoom;
    }

    public void setLivingRoom(DataLivingRoom livingRoom) {
        this.livingRoom = livingRoom;
    }
}
