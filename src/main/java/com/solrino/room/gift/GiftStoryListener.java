/*
 * Declares callbacks for size changes, progress with a total count, and hide and show events.
 */
package com.solrino.room.gift;

public interface GiftStoryListener {

    void onSizeChanged(int width, int height);

    void onProgress(float percent,int totalNum);

    void onHide();
    void onShow();
}
