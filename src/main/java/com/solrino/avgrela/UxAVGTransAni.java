/*
 * Loads the native library when the class is first initialised, and each instance calls
 * onViewCreate before any other native method.
 */
package com.solrino.avgrela;

public class UxAVGTransAni {
    static {
        System.loadLibrary("uxAvg");
    }

    public UxAVGTransAni(){
        onViewCreate();
    }

    private native void onViewCreate();
    public native void onViewChange(int width, int height);
    public native void onViewDestroy();
    public native int onDrawFrame();
    public native void onUpdateTexture(String path);
    public native void onClearCanvas();
    public native void onUpdateAniInfo(String jsonInfo);
}
