/*
 * Two callbacks: one for when the overlay closes and one that carries the recorded file's path.
 */
package com.solrino.room.overlay;

/**
 * 录屏浮层的回调：浮层关闭、录屏完成.
 */
public interface RoomOverlayListener {

    void onScreenRecordFragmentDismiss();

    void onScreenRecordSuccess(String filePath);
}
