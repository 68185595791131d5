/*
 * Question card with content, title, singer, a favorite flag and a long id, all read-only, plus a
 * chooseState that callers can change.
 */
package com.solrino.base.bean.data;

/**
 * 抢唱音乐题卡
 */
public class DataMusicQuestionCard implements BaseData {
    private String content;
    private String title;
    private String singer;
    private boolean favorite;
    private long id;
    /**
     * A byte rather than a boolean, so it can hold more than two states; it starts at 0, and
     * setChooseState stores any byte given.
     */
    private byte chooseState;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getSinger() {
        return singer;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public long getId() {
        return id;
    }

    public byte getChooseState() {
        return chooseState;
    }

    public void setChooseState(byte chooseState) {
        this.chooseState = chooseState;
    }
}
