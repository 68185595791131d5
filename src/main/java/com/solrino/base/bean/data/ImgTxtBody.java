/*
 * Builds an image-and-text body with fluent setters. Each setter stores its value and returns
 * this, so calls chain, e.g. new ImgTxtBody().setTitle(t).setTags(s).
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class ImgTxtBody implements BaseData {
    private ArrayList<ImgInfo> imgList;
    private String title;
    private String introduce;
    private String tags;
    /**
     * A boxed Long, so it stays null unless setGroupActivityId is called, rather than defaulting
     * to 0.
     */
    private Long groupActivityId;

    public ArrayList<ImgInfo> getImgList() {
        return imgList;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show up here.
     */
    public ImgTxtBody setImgList(ArrayList<ImgInfo> imgList) {
        this.imgList = imgList;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ImgTxtBody setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getIntroduce() {
        return introduce;
    }

    public ImgTxtBody setIntroduce(String introduce) {
        this.introduce = introduce;
        return this;
    }

    public String getTags() {
        return tags;
    }

    public ImgTxtBody setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public Long getGroupActivityId() {
        return groupActivityId;
    }

    public ImgTxtBody setGroupActivityId(Long groupActivityId) {
        this.groupActivityId = groupActivityId;
        return this;
    }
}
