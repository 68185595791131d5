/*
 * Reports the outcome of scene creation, and surface teardown, back to the host.
 */
package com.solrino.virtualimage.engine;

public interface EngineStateCallback {

    /*通知surface已创建*/
    void onSurfaceTextureAvailable(boolean createScene);

    /*通知surface已销毁*/
    void onSurfaceTextureDestroyed();

}
