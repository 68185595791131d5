/*
 * Declares the JNI methods StickerFilter calls to set the packet path, start, draw each frame and
 * release.
 */
package com.dralenia.filterlib.filter.sticker;

public class StickerJni {

    public native void setPacketPath(String p);
    public native int draw(int texture);
    public native void init();
    public native void release();

}
