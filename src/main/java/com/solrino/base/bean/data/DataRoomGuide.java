/*
 * Holds guide texts for follow, question and share prompts, plus a flag for whether this is the
 * user's first entry into the room.
 */
package com.solrino.base.bean.data;

public class DataRoomGuide implements BaseData {
    private static final long serialVersionUID = -7609684318673428136L;
    private String follow;
    private String question;
    private String share;
    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean firstEnterRoom;

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public boolean isFirstEnterRoom() {
        return firstEnterRoom;
    }

    public void setFirstEnterRoom(boolean firstEnterRoom) {
        this.firstEnterRoom = firstEnterRoom;
    }

    /**
     * Each string is wrapped in single quotes, so a null shows as 'null' and an empty string as
     * ''.
     */
    @Override
    public String toString() {
        return "DataRoomGuide{" +
                "follow='" + follow + '\'' +
                ", question='" + question + '\'' +
                ", share='" + share + '\'' +
                ", firstEnterRoom=" + firstEnterRoom +
                '}';
    }
}
