/*
 * Holds two LottieHeadConfigData values, one for the user's own bubble and one for bubbles of
 * other users, both null until set.
 */
package com.solrino.base.bean.data;

public class AndroidConfigData implements BaseData {

    private LottieHeadConfigData sender;//自己的气泡
    private LottieHeadConfigData receiver;//他人的气泡

    public LottieHeadConfigData getSender() {
        return sender;
    }

    public void setSender(LottieHeadConfigData sender) {
        this.sender = sender;
    }

    public LottieHeadConfigData getReceiver() {
        return receiver;
    }

    public void setReceiver(LottieHeadConfigData receiver) {
        this.receiver = receiver;
    }
}
