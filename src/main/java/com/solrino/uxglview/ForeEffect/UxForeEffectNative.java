/*
 * JNI bridge to the native library, which is loaded when the class initializes. Callers start with
 * onViewCreate, then send size, draw and command calls, and end with onViewDestroy.
 */
package com.solrino.uxglview.ForeEffect;

public class UxForeEffectNative {

    static{
        System.loadLibrary("liveroomeffect");
    }
    public native void onViewCreate(String userPath);
    public native void onViewChanged( int width, int height );
    public native int onDrawFrame();
    public native void onViewStop();
    public native void onViewPause();
    public native void onViewResume();
    public native void onViewDestroy();
    public native void onCommand( String command );
}
