/*
 * Declares the JNI entry points that DirectLightFilter forwards to; the class holds no fields, and
 * drawToTexture takes a framebuffer as well as a texture.
 */
package com.dralenia.filterlib.filter.dlight;

public class DLightHandle {

    public native void init();
    public native void onInputSizeChanged(int width,int height);
    public native void release();
    public native int drawFrame(int texture);
    public native int drawToTexture(int texture, int framebuffer);
    public native void createFilter(String path);
}
