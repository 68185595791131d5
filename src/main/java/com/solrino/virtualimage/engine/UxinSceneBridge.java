/*
 * Wraps the native avatar engine behind static calls. Each call goes either to UxinSceneSync or
 * straight to the native methods of UxinScene. Model operations first ask isModelSceneAvailable,
 * and when no model is available they do nothing and return -1, 0 or an empty string. Scene
 * creation records the request in the shared sParams, runs the five-argument recreateScene and
 * then asks for the model to be shown. Most methods are static synchronized, so they serialize on
 * the UxinSceneBridge class lock.
 */
package com.solrino.virtualimage.engine;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.Surface;

import com.solrino.base.log.AppLog;
import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.scene.UxinScene;
import com.solrino.virtualimage.scene.UxinScenePara;
import com.solrino.virtualimage.scene.UxinSceneSync;

import org.webrtc.a.c_2;

/**
 * jni的统一管理类，对jni操作引擎s提供访问接口
 */

public class UxinSceneBridge {

    /**
     * Within this class these two flags are only ever cleared, in resetScene and in
     * destroyCallBack, and never set to true.
     */
    public static boolean sHasCreatedEngine;
    public static boolean sHasCreatedScene;
    /**
     * Consumed at most once by the six-argument recreateScene: when byString is true and this is
     * non-empty, it replaces the passed name and is then set to null.
     */
    public static String sSavedModelString;
    /**
     * Last requested scene parameters. createScene and the force branch of recreateScene overwrite
     * its fields in place, while the non-force branch swaps in a new object, so a reference taken
     * earlier keeps the old values.
     */
    public static UxinSceneDataSet sParams = new UxinSceneDataSet();
    public static UxinSceneBridge instance = new UxinSceneBridge();
    /**
     * Used only for the empty-name log line in createScene.
     */
    private static final String TAG = "UxinSceneProxy";

    /**
     * Handed to UxinSceneSync.destroy by destroy(); whenever it is invoked it clears both creation
     * flags.
     */
    private static RenderThread.OgreDestroyCallBack destroyCallBack = new RenderThread.OgreDestroyCallBack() {
        @Override
        public void OnDestroyCallback() {
            sHasCreatedEngine = false;
            sHasCreatedScene = false;
        }
    };

    /**
     * Rejects a null or empty name with false, since TextUtils.isEmpty covers both. Otherwise it
     * records all four values in sParams, requests the scene and asks for the model to be shown.
     * True only means these requests were made; the outcome of scene creation is not part of the
     * return value.
     */
    public static boolean createScene(int sceneType, String name, int version, boolean byString, RenderThread.OgreCreateSceneCallBack callBack) {
        if (TextUtils.isEmpty(name)) {
            AppLog.logVirtualCharacter(TAG, " createScene but name is empty return");
            return false;
        }
        sParams.byString = byString;
        sParams.name = name;
        sParams.version = version;
        sParams.sceneType = sceneType;
        AppLog.logVirtualCharacter("UxinSceneProxy createScene", "sceneType:" + sceneType + " name:" + name
                + " version:" + version + " byString:" + byString);
        UxinSceneBridge.recreateScene(sceneType, name, version, byString, callBack);
        // setVisibleOfModel is gated by isModelSceneAvailable, so it does nothing if no model is
        // available at this moment.
        UxinSceneBridge.setVisibleOfModel(true);
        return true;
    }

    /**
     * Same empty-name check as createScene; force only decides whether sParams is edited in place
     * or replaced. Both branches then run c_2.a().b(), the five-argument recreateScene, the fixed
     * yaw for kUXScene_VirtualCenter and the show-model request, in that order. Returns true
     * whenever name is non-empty.
     */
    public static boolean recreateScene(int sceneType, String name, int version, boolean byString
            , boolean force, RenderThread.OgreCreateSceneCallBack callBack) {
        if (TextUtils.isEmpty(name)) {
            AppLog.logVirtualCharacter("recreateScene", " recreateScene but name is empty return");
            return false;
        }
        // Example: with sSavedModelString = "m", byString = true and name = "x", the scene is
        // built from "m" and the saved string becomes null. With byString = false, "x" is used and
        // "m" is kept for a later call.
        if (byString && sSavedModelString != null && !sSavedModelString.isEmpty()) {
            name = sSavedModelString;
            sSavedModelString = null;
        }

        if (force) {
            sParams.byString = byString;
            sParams.name = name;
            sParams.version = version;
            sParams.sceneType = sceneType;
            c_2.a().b();
            UxinSceneBridge.recreateScene(sceneType, name, version, byString, callBack);
            // Only the virtual-center scene gets the fixed yaw of 138. updateModelYaw itself does
            // nothing while no model is available.
            if (sceneType == UxinScene.kUXScene_VirtualCenter) {
                UxinSceneBridge.updateModelYaw(138f);
            }
            AppLog.logVirtualCharacter("UxinSceneProxy recreateScene", "sceneType:" + sceneType + " name:" + name + " version:" + version + " byString:" + byString + " force:" + force);
            UxinSceneBridge.setVisibleOfModel(true);
        } else {
            // A fresh object replaces sParams here, instead of its fields being edited.
            UxinSceneDataSet params = new UxinSceneDataSet(name, version, byString, sceneType);
            AppLog.logVirtualCharacter("UxinSceneProxy recreateScene ", "different model");
            sParams = params;
            c_2.a().b();
            UxinSceneBridge.recreateScene(sceneType, name, version, byString, callBack);
            if (sceneType == UxinScene.kUXScene_VirtualCenter) {
                UxinSceneBridge.updateModelYaw(138f);
            }
            UxinSceneBridge.setVisibleOfModel(true);
            sParams.sceneType = sceneType;
        }
        return true;
    }

    /**
     * Tears down in a fixed order: the surface is reported destroyed, then the engine is
     * destroyed, then both flags are cleared here without waiting for destroyCallBack. The method
     * itself takes no lock; each step locks separately, so other synchronized calls can run
     * between the steps.
     */
    public static void resetScene() {
        AppLog.logVirtualCharacter("updateModelYaw ", "resetScene");
        notifySurfaceDestroyed();
        destroy();
        sHasCreatedEngine = false;
        sHasCreatedScene = false;
    }

    /**
     * Returns the native result when a model is available; otherwise it returns -1 without
     * reaching native code. obj must be non-null because its toString is logged first.
     */
    public static synchronized int setBlendShape(int blendShape, Object obj) {
        if (isModelSceneAvailable()) {
            AppLog.logVirtualCharacter("setBlendShape ", blendShape + obj.toString());
            return UxinScene.setBlendShape(blendShape, obj);
        }
        return -1;
    }

    /**
     * Same availability gate, -1 fallback and non-null obj requirement as setBlendShape.
     */
    public static synchronized int getBlendShape(int blendShape, Object obj) {
        if (isModelSceneAvailable()) {
            AppLog.logVirtualCharacter("getBlendShape ", blendShape + obj.toString());
            return UxinScene.getBlendShape(blendShape, obj);
        }
        return -1;
    }

    /**
     * Routed through UxinSceneSync rather than the native setComponent, and it returns nothing, so
     * callers get no result code. param must be non-null for the log line.
     */
    public static synchronized void setComponent(int component, Object param) {
        if (isModelSceneAvailable()) {
            AppLog.logVirtualCharacter("setComponent", "id: " + component + ", component: " + param.toString());
            UxinSceneSync.setComponent(component, param);
        }
    }

    /**
     * The native call runs before logging, so the log shows param as it is after the call. Returns
     * -1 when no model is available.
     */
    public static synchronized int getComponent(int component, Object param) {
        if (isModelSceneAvailable()) {
            int result = UxinScene.getComponent(component, param);
            AppLog.logVirtualCharacter("getComponent", "id: " + component + ", component: " + param.toString());
            return result;
        }
        return -1;
    }

    /**
     * para must be non-null because it is logged. Returns the native result, or -1 when no model
     * is available; getModelPara below follows the same rules.
     */
    public static synchronized int setModelPara(UxinScenePara.ULModelPara para) {
        if (isModelSceneAvailable()) {
            AppLog.logVirtualCharacter("setModelPara ", para.toString());
            return UxinScene.setModelPara(para);
        }
        return -1;
    }

    public static synchronized int getModelPara(UxinScenePara.ULModelPara para) {
        if (isModelSceneAvailable()) {
            AppLog.logVirtualCharacter("getModelPara ", para.toString());
            return UxinScene.getModelPara(para);
        }
        return -1;
    }

    /**
     * Logs even when no model is available. It returns 0 in every case, so the result cannot tell
     * whether the camera was updated.
     */
    public static synchronized int updateCameraPosition(int cameraPositionIndex) {
        AppLog.logVirtualCharacter("updateCameraPosition ", cameraPositionIndex + "");
        if (isModelSceneAvailable()) {
            UxinSceneSync.updateCameraPosition(cameraPositionIndex);
        }
        return 0;
    }

    /**
     * Goes straight to native code without logging; used by recreateScene for the virtual-center
     * yaw.
     */
    public static synchronized int updateModelYaw(float radianYaw) {
        if (isModelSceneAvailable()) {
        return UxinScene.updateModelYaw(radianYaw);
        }
        return -1;
    }

    /**
     * Returns 0 whether or not a model was available.
     */
    public static synchronized int resetModelYaw() {
        if (isModelSceneAvailable()) {
            AppLog.logVirtualCharacter("resetModelYaw ", "");
        UxinSceneSync.resetModelYaw();
        }
    return 0;
    }

    public static synchronized void setIdleAnimation(boolean enable) {
        if (isModelSceneAvailable()) {
            AppLog.logVirtualCharacter("setIdleAnimation ", "" + enable);
        UxinSceneSync.enableIdleAnimation(enable);
        }
    }

    /**
     * Returns the native result for path, or -1 when no model is available.
     */
    public static synchronized int saveModel(String path) {
        if (isModelSceneAvailable()) {
            AppLog.logVirtualCharacter("saveModel ", path);
            return UxinScene.saveModel(path);
        }
        return -1;
    }


    /**
     * Returns an empty string, not null, when no model is available.
     */
    public static synchronized String getModelString() {
        if (isModelSceneAvailable()) {
            AppLog.logVirtualCharacter("getModelString ", "");
            return UxinScene.getModelString();
        }
        return "";
    }

    /**
     * Returns 0 once the request is handed to UxinSceneSync, not a result from the animation
     * itself, and -1 when no model is available.
     */
    public static synchronized int runAnimation(int anim1) {
        if (isModelSceneAvailable()) {
            AppLog.logVirtualCharacter("runAnimation ", "" + anim1);
            UxinSceneSync.runAnimation(anim1);
        return 0;
        }
        return -1;
    }

    public static synchronized void setBackground(String path) {
        if (isModelSceneAvailable()) {
            AppLog.logVirtualCharacter("setBackground ", "" + path);
        UxinSceneSync.setBackground(path);
        }
    }

    /**
     * This method, getCurrentPose and setSceneType take no class lock around the native call; only
     * the availability check is synchronized.
     */
    public static void disableIdleAnimationWaitEnded() {
        if (isModelSceneAvailable()) {
            UxinScene.disableIdleAnimationWaitEnded();
        }
    }

    /**
     * Passes all six arguments unchanged to native code; returns -1 when no model is available.
     */
    public static int getCurrentPose(float[] poses, float percentage, float valuX, float valuY, float valuScale, int width) {
        if (isModelSceneAvailable()) {
            return UxinScene.getCurrentPose(poses, percentage, valuX, valuY, valuScale, width);
        }
        return -1;
    }

    public static synchronized void setVisibleOfModel(boolean visible) {
        if (isModelSceneAvailable()) {
            AppLog.logVirtualCharacter("setVisibleOfModel ", "" + visible);
            UxinScene.setVisibleOfModel(visible);
        }
    }

    public static void setSceneType(int sceneType) {
        if (isModelSceneAvailable()) {
            AppLog.logVirtualCharacter("setSceneType ", "" + sceneType);
            UxinScene.setSceneType(sceneType);
        }
    }

    /**
     * Not gated by isModelSceneAvailable, unlike the model operations; every argument passes
     * straight to UxinSceneSync.create.
     */
    public static synchronized void create(AssetManager assetManager, Surface surface,
                                           String baseZip, String modelZip, RenderThread.OgreCreateCallBack callBack) {
        AppLog.logVirtualCharacter("create ", "");
        UxinSceneSync.create(assetManager, surface, baseZip, modelZip, callBack);
    }

    /**
     * Plain pass-through with no empty-name check and no sParams update; createScene and the
     * six-argument overload do both before calling it.
     */
    public static synchronized void recreateScene(int type, String name, int version,
                                                  boolean byString, RenderThread.OgreCreateSceneCallBack callBack) {
        UxinSceneSync.recreateScene(type, name, version, byString, callBack);
    }

    /**
     * A null surface is ignored without logging.
     */
    public static synchronized void notifySurfaceCreated(Surface surface) {
        if (null == surface) {
            return;
        }
        AppLog.logVirtualCharacter("notifySurfaceCreated ", surface.toString());
        UxinSceneSync.notifySurfaceCreated(surface);
    }

    public static synchronized void notifySurfaceDestroyed() {
        AppLog.logVirtualCharacter("notifySurfaceDestroyed ", "");
        UxinSceneSync.notifySurfaceDestroyed();
    }


    /**
     * The availability gate used by the model operations above.
     */
    public static synchronized boolean isModelSceneAvailable() {
        return UxinSceneSync.isModelAvailable();
    }

    public static synchronized void snapshot(String savePath, String bgPath, RenderThread.OgreSnapshotCallBack callBack) {
        AppLog.logVirtualCharacter("snapshot ", savePath + " bgPath: " + bgPath);
        UxinSceneSync.snapshot(savePath, bgPath, callBack);
    }

    /**
     * para must be non-null because it is logged.
     */
    public static synchronized void enterTakePhoto(UxinScenePara.ULTakePhotoPara para, RenderThread.OgreTakePhotoCallBack callback) {
        AppLog.logVirtualCharacter("enterTakePhoto ", para.toString());
        UxinSceneSync.enterTakePhoto(para, callback);
    }

    public static synchronized void renderOneFrame() {
        UxinSceneSync.renderOneFrame();
    }

    /**
     * The flags are cleared here only when destroyCallBack runs, whereas resetScene also clears
     * them directly.
     */
    public static synchronized void destroy() {
        AppLog.logVirtualCharacter("destroy ", "");
        UxinSceneSync.destroy(destroyCallBack);
    }

    public static synchronized void releaseResource() {
        AppLog.logVirtualCharacter("releaseResource ", "");
        UxinSceneSync.releaseResource();
    }

    public static void notifyRenderSkip(boolean skip) {
        UxinSceneSync.notifyRenderSkip(skip);
    }

    public static boolean isBusy() {
        return UxinSceneSync.isBusy();
    }

    public static synchronized void setBlendShapeChangedCallBack(int blendShape, RenderThread.OgreBlendShapeChangedCallBack callBack){
        UxinSceneSync.setBlendShapeChangedCallBack(blendShape, callBack);
    }

    /**
     * These bone-weight, dynamic-face and speak methods are unguarded pass-throughs to
     * UxinSceneSync: they run whether or not a model is available.
     */
    public static synchronized void setBoneWeight2(int boneWeight, String boneName, float value1, float value2) {
        UxinSceneSync.setBoneWeight2(boneWeight, boneName, value1, value2);
    }

    public static synchronized void setBoneWeight(int setOrGet, Object data){
        UxinSceneSync.setBoneWeight(setOrGet, data);
    }
    public static synchronized void getBoneWeight(int setOrGet, Object data){
        UxinSceneSync.getBoneWeight(setOrGet, data);
    }
    public static synchronized void setDynamicFaceState(boolean state){
        UxinSceneSync.setDynamicFaceState(state);
    }
    public static synchronized void speak(boolean isSpeak){
        UxinSceneSync.speak(isSpeak);
    }

    public static synchronized void enterDynamicFaceScene(boolean isHead){
        UxinSceneSync.enterDynamicFaceScene(isHead);
    }
}
