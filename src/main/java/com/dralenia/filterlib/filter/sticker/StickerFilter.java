/*
 * Drives a native sticker renderer through StickerJni: a static factory builds the filter with a
 * packet directory, onInit starts the native side, size changes hand the path over, and onDestroy
 * releases it.
 */
package com.dralenia.filterlib.filter.sticker;

import com.dralenia.filterlib.filter.base.BaseFilter;

public class StickerFilter extends BaseFilter {

    private StickerJni jni = new StickerJni();
    private String packetPath;

    public static BaseFilter create(String packetPath) {
        StickerFilter filter = new StickerFilter();
        // The path is stored with a trailing slash, e.g. "stickers/cat" becomes "stickers/cat/".
        filter.packetPath = packetPath + "/";
        return filter;
    }

    /**
     * Private so instances come only from create, which is what sets packetPath.
     */
    private StickerFilter() {

    }

    @Override
    protected void onInit() {
        jni.init();
    }

    /**
     * The packet path reaches native code here rather than at construction, so it is sent again on
     * every resize; width and height are not forwarded.
     */
    @Override
    public void setSize(int width, int height) {
        if(!packetPath.equals("")) {
            jni.setPacketPath(packetPath);
        }
    }

    @Override
    public int draw(int texture) {
        jni.draw(texture);
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        jni.release();
        // Clearing jni after release means any later call on this filter throws
        // NullPointerException.
        jni = null;
    }
}
