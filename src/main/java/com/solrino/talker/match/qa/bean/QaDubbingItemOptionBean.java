/*
 * Plain form of one dubbing option, read from and written to the options JSON of
 * QaDubbingItemBean. Its fields match the content, target and isMeet values of DataQaOptions, but
 * the chapter id and rank are int here rather than long.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

public class QaDubbingItemOptionBean implements BaseData {
    private String content;
    private int targetChapterId;
    private int targetChapterRank;
    private int targetType;
    private int isMeet;

    public String getContent() {
        return content;
    }

    public int getTargetChapterId() {
        return targetChapterId;
    }

    public int getTargetChapterRank() {
        return targetChapterRank;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getIsMeet() {
        return isMeet;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTargetChapterId(int targetChapterId) {
        this.targetChapterId = targetChapterId;
    }

    public void setTargetChapterRank(int targetChapterRank) {
        this.targetChapterRank = targetChapterRank;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setIsMeet(int isMeet) {
        this.isMeet = isMeet;
    }

    /**
     * Prints every field on one line, with content in single quotes, e.g.
     * QaDubbingItemOptionBean{content='A', targetChapterId=5, targetChapterRank=2, targetType=1,
     * isMeet=1}.
     */
    @Override
    public String toString() {
        return "QaDubbingItemOptionBean{" +
                "content='" + content + '\'' +
                ", targetChapterId=" + targetChapterId +
                ", targetChapterRank=" + targetChapterRank +
                ", targetType=" + targetType +
                ", isMeet=" + isMeet +
                '}';
    }
}
