package com.solrino.person.network.data;

/**
 * One entry of the user/medal/select body: the medal id and the slot it is shown in.
 */
public class DataMedalPosAndId {

    private long contentId;

    private int position;

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
