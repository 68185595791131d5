/*
 * Wraps a single DataAvatarFrame behind a plain getter and setter; the frame stays null until set.
 */
package com.solrino.base.bean.data;

public class DataAvatarDecorEnable implements BaseData {

    private DataAvatarFrame avatarFrame;

    public DataAvatarFrame getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(DataAvatarFrame avatarFrame) {
        this.avatarFrame = avatarFrame;
    }
}
