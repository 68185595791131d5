/*
 * One boolean query that the recording upload path asks of the room.
 */
package com.solrino.room.overlay;

/**
 * 录屏上传时询问直播间：退出提示框是否未在显示.
 */
public interface RoomOverlayCallback {

    boolean getScreenRecordExitDialogNotShow();
}
