/*
 * Common contract that lets callers push mic, speaking, extra text and ripple state to a seat view
 * of either size.
 */
package com.solrino.room.view.mic;

/**
 * 用户头像的View
 */
public interface MicAvatarView {

    public void setAvatarMicStatus(boolean mainVolumn);

    public void setAvatarSpeakStatus(boolean speakStatus);

    public void setMicExtralDes(String des, int pic);

    public void setExtraDes(String des);

    public void setRippleActive(boolean active);
}
