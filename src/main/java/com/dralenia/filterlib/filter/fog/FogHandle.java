/*
 * Declares the JNI methods FogFilter forwards to; the class keeps no fields, and drawToTexture
 * takes only a texture.
 */
package com.dralenia.filterlib.filter.fog;

public class FogHandle {

    public native void init();
    public native void onInputSizeChanged(int width, int height);
    public native void release();
    public native int drawFrame(int texture);
    public native int drawToTexture(int texture);
    public native void createFilter(String path);
}
