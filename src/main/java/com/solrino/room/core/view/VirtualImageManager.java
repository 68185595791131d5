/*
 * Process-wide singleton that creates one LiveFaceModelManager on the first showModel and reuses
 * it afterwards. Later showModel calls re-initialise the scene on that same manager, and
 * runHelloAnimation acts on whichever scene was loaded last.
 */
package com.solrino.room.core.view;

import com.solrino.room.liveface.LiveFaceModelManager;
import com.solrino.virtualimage.engine.EngineStateCallback;
import com.solrino.virtualimage.engine.FaceTextureView;

/**
 * 休息室卡片里虚拟形象的展示（进程内共用一个形象引擎）：加载形象、点击时打招呼.
 */
public class VirtualImageManager {

    private static volatile VirtualImageManager sInstance;

    private LiveFaceModelManager modelManager;

    private VirtualImageManager() {
    }

    public static VirtualImageManager getInstance() {
        if (sInstance == null) {
            synchronized (VirtualImageManager.class) {
                if (sInstance == null) {
                    sInstance = new VirtualImageManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 在faceView里加载形象（sceneName为形象名或形象协议），参数原样交给形象引擎.
     */
    public void showModel(FaceTextureView faceView, String sceneName, boolean camera, boolean ogreView,
                          EngineStateCallback stateCallback, int sceneType) {
        if (modelManager == null) {
            modelManager = new LiveFaceModelManager();
        }
        // Passes every argument through unchanged, with null in the slot between stateCallback and
        // sceneType.
        modelManager.initScene(faceView, sceneName, camera, ogreView, stateCallback, null, sceneType);
    }

    public void runHelloAnimation() {
        // Does nothing before the first showModel.
        if (modelManager != null) {
            modelManager.runHelloAnimation();
        }
    }
}
