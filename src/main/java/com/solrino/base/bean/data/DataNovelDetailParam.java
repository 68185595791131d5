/*
 * Bundles the author, the novel info, its chapter list, a reading-progress string, and chapter and
 * novel ids into one mutable bean. The fields are package-private, so classes in this package can
 * read and write them directly without going through the accessors.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataNovelDetailParam implements BaseData {
    DataLogin authorInfo;
    DataNovelDetailWithUserInfo dataNovelInfo;
    DataNovelChapterList dataChapterList;
    String currentChapterProgress;//当前阅读章节信息
    /**
     * Both ids are primitive longs that read 0 until set, and toString does not print either of
     * them.
     */
    long chapterId;
    long novelId;

    public DataLogin getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(DataLogin authorInfo) {
        this.authorInfo = authorInfo;
    }

    public DataNovelDetailWithUserInfo getDataNovelInfo() {
        return dataNovelInfo;
    }

    public void setDataNovelInfo(DataNovelDetailWithUserInfo dataNovelInfo) {
        this.dataNovelInfo = dataNovelInfo;
    }

    public DataNovelChapterList getDataChapterList() {
        return dataChapterList;
    }

    public void setDataChapterList(DataNovelChapterList dataChapterList) {
        this.dataChapterList = dataChapterList;
    }

    public String getCurrentChapterProgress() {
        return currentChapterProgress;
    }

    public void setCurrentChapterProgress(String currentChapterProgress) {
        this.currentChapterProgress = currentChapterProgress;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getNovelId() {
        return novelId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    @Override
    public String toString() {
        // Unlike DataNovelActor, the progress string prints without surrounding quotes. Nested
        // objects print through their own toString, or as "null".
        return "DataNovelDetailParam{" +
                "authorInfo=" + authorInfo +
                ", dataNovelInfo=" + dataNovelInfo +
                ", dataChapterList=" + dataChapterList +
                ", currentChapterProgress=" + currentChapterProgress +
                '}';
    }
}
