/*
 * Holds a hot-list response for novels. It carries an ad list, two separate novel lists (data and
 * novels), group tags, plain search terms and shelf classifications. Each field has only a plain
 * getter and setter, so nothing here merges, filters or orders the lists. Some fields are declared
 * after their accessors, which has no effect in Java.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 功能描述: 小说热门榜的 实体类
 * 类型: Class
 *
 */

public class DataNovelHotList implements BaseData {
    private List<DataAdv> advList;
    /**
     * This list and novels below have the same element type, but they are separate fields filled
     * independently, and no method here combines them.
     */
    private List<DataNovelDetailWithUserInfo> data;//小说列表
    private List<DataGroupInfo> tags;//小说标签 搜索词
    private List<DataNovelDetailWithUserInfo> novels;

    public List<DataAdv> getAdvList() {
        return advList;
    }

    public void setAdvList(List<DataAdv> advList) {
        this.advList = advList;
    }

    public List<DataNovelDetailWithUserInfo> getData() {
        return data;
    }

    public void setData(List<DataNovelDetailWithUserInfo> data) {
        this.data = data;
    }

    public List<DataGroupInfo> getTags() {
        return tags;
    }

    public List<String> getSearchText() {
        return searchText;
    }

    public void setSearchText(List<String> searchText) {
        this.searchText = searchText;
    }

    /**
     * Plain search words, kept apart from tags, which holds DataGroupInfo objects.
     */
    private List<String> searchText;//文本 小说搜索词

    public void setTags(List<DataGroupInfo> tags) {
        this.tags = tags;
    }

    public List<DataNovelCategory> getClassifications() {
        return classifications;
    }

    public List<DataNovelDetailWithUserInfo> getNovels() {
        return novels;
    }

    public void setNovels(List<DataNovelDetailWithUserInfo> novels) {
        this.novels = novels;
    }

    public void setClassifications(List<DataNovelCategory> classifications) {
        this.classifications = classifications;
    }

    /**
     * Returned as stored by getClassifications, so it stays null when the response does not set
     * it.
     */
    private List<DataNovelCategory> classifications;//书架分类
}
