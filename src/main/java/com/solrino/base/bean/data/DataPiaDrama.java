/*
 * Read-only pia drama script record: id, content and cover URLs, title, script number,
 * introduction and author, plus separate female and male role counts. Nothing here combines the
 * two counts; a total cast size would be getFemaleRoleNum() + getMaleRoleNum(), e.g. 2 + 3 = 5.
 */
package com.solrino.base.bean.data;

/**
 * pia戏剧本
 */
public class DataPiaDrama implements BaseData {
    private long id;
    private String contentUrl;
    private String title;
    private String scriptNo;
    private String coverPic;
    private String introduce;
    private String author;
    private int femaleRoleNum;
    private int maleRoleNum;

    public long getId() {
        return id;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getScriptNo() {
        return scriptNo;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getAuthor() {
        return author;
    }

    public int getFemaleRoleNum() {
        return femaleRoleNum;
    }

    public int getMaleRoleNum() {
        return maleRoleNum;
    }
}
