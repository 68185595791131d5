/*
 * JNI bindings to the native engine in the UxinDynamicFace library, which is loaded when the class
 * initializes. It defines the scene-type ids that UxinSceneBridge passes around. It declares
 * native methods for the surface and encoder, scene and model setup, model editing, animation,
 * camera, snapshots and avatar game operations keyed by string ids. Holder objects such as
 * OgreCameraPosition and OgrePersonPositions are passed in as parameters. Nothing here is
 * synchronized; UxinSceneBridge adds locking for the calls it wraps.
 */
package com.solrino.virtualimage.scene;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.view.Surface;

import com.solrino.virtualimage.bean.OgreCallBackParam;
import com.solrino.virtualimage.bean.OgreModelList;

public class UxinScene {

    static final String TAG = "UxinScene";
    public static final int MAKE_FACE_ENGINE_VERSION = 8;

    /**
     * Scene-type ids used for the type or sceneType arguments. UxinSceneBridge applies a fixed yaw
     * after rebuilding a kUXScene_VirtualCenter (3) scene.
     */
    public static final int kUXScene_DynamicFace = 0x000;
    public static final int kUXScene_LiveRoom = 0x001;
    public static final int kUXScene_HomePage = 0x002;
    public static final int kUXScene_VirtualCenter = 0x003;
    public static final int kUXScene_ClothesCabinet = 0x004;
    public static final int kUXScene_Shopping = 0x005;

    static {
        // Runs on first use of the class. If the library cannot be loaded, System.loadLibrary
        // throws UnsatisfiedLinkError, class initialization fails, and no method here can be used.
        System.loadLibrary("UxinDynamicFace");
    }

    /**
     * 设置渲染流绘制窗口
     *
     * @param surface 绘制surface
     */
    public static native void notifySurfaceCreated(Surface surface);

    /**
     * UxinSceneBridge.resetScene reaches the matching bridge call before destroying the engine.
     */
    public static native void notifySurfaceDestroyed();

    /**
     * create Ogre场景并且发送模型数据
     *
     * @param assetManager android assets文件获取方式
     * @param baseZipPath  引擎基础资源压缩包路径
     * @param modelZipPath 模型数据压缩包路径
     */
    public static native boolean create(AssetManager assetManager, Surface surface, String baseZipPath, String modelZipPath);

    /**
     * The encoder context takes its own Surface, separate from the one given to create and
     * notifySurfaceCreated.
     */
    public static native void createEncoderContext(Surface surface);

    public static native void destroyEncoderContext();


    /**
     * type 模型类型
     * name 模型名字或者模型字符串
     * byString 模型传递方式
     */
    public static native boolean recreateScene(int type, String name, String path, int version, boolean byString, boolean isSelf, boolean isVisible, int sex);

    /**
     * Addresses a model by uid, as do joinModel, lookAt, removeModel and dismissGameSpeak below.
     */
    public static native boolean rebuildModel(String uid, String name, boolean byString, boolean isSelf, boolean isVisible, int sex, int version);

    public static native boolean joinModel(String uid, String name, boolean byString, boolean isSelf, boolean isVisible, int sex);

    public static native boolean setSceneType(int type);

    public static native void destroy();

    public static native boolean isModelAvaliable();

    public static native void renderOneFrame();

    public static native boolean setVisibleOfModel(boolean visible);

    public static native void inifRadomAnimGif(boolean enabled, String url);

    public static native int enableIdleAnimation(boolean apply);

    /**
     * The int results of these set/get pairs are what UxinSceneBridge returns, or replaces with -1
     * when no model is available.
     */
    public static native int setModelPara(UxinScenePara.ULModelPara para);

    public static native int getModelPara(UxinScenePara.ULModelPara para);

    public static native int setComponent(int id, Object obj);

    public static native int getComponent(int id, Object obj);

    public static native int enterTakePhoto(UxinScenePara.ULTakePhotoPara para);

    public static native int setBlendShape(int id, Object obj);

    public static native int getBlendShape(int id, Object obj);

    public static native int setBoneWeight(int id, Object obj);

    public static native int getBoneWeight(int id, Object obj);

    public static native int setBoneWeight2(int id, String boneName, float boneWeight2x, float boneWeight2y);

    public static native int getGifRecordStatus();

    /**
     * Typed as Object, so the compiler does not check what is passed.
     */
    public static native void setCallBack(Object jniCallBack);

    public static native int getTaskStatus();

    /**
     * Unlike UxinSceneBridge.snapshot, which takes two paths and a callback, this takes the
     * background as an int resource id plus several int flags.
     */
    public static native int snapshot(String path, boolean hasBg, int bgResId, int shaderType, int backNotify, int isGif, int format, int angle, int orient);

    /**
     * 获取引擎版本
     *
     * @return 版本信息
     */
    public static native String getVersion();

    public static native boolean setBackground(String path);

    public static native void setDynamicFaceState(boolean isShow);

    public static native void setDynamicFaceSide(boolean isTop);

    public static native void enterDynamicFaceScene(boolean isHead);

    public static native void speak(boolean isSpeak);

    public static native int getSexType();

    public static native void clearAll();

    public static native int lookAt(String uid);

    public static native int removeModel(String uid);

    /**
     * UxinSceneBridge.updateModelYaw forwards its radianYaw argument here unchanged, including the
     * 138 used for kUXScene_VirtualCenter.
     */
    public static native int updateModelYaw(float yaw);

    public static native int resetModelYaw();

    public static native int updateCameraPosition(int id);

    public static native int runAnimation(int id);

    public static native int runAnimationNoReset(int id);

    public static native int saveModel(String avatar);

    public static native boolean isOnBody(float x, float y);

    public static native String getModelString();

    public static native void disableIdleAnimationWaitEnded();

    public static native int getCurrentPose(float[] poses, float percentage, float valuX, float valuY, float valuScale, int width);

    public static native void getModelList(OgreModelList ogreModelList);

    public static native void dismissGameSpeak(String uid);

    /**
     * Takes raw image bytes with width, height and angle, in contrast to the path-based
     * setBackground.
     */
    public static native boolean setBackgroundBitmap(byte[] imageData, int width, int height, int angle);

    public static native long getInjectAddr(int blendShape, int id);

    @Deprecated
    public static native void debug();

    public static native void getBlendShapePositions(int blendShape, OgreCallBackParam ogreCallBackParam);

    /**
     * The game methods below identify avatars by string id, and several take holder objects such
     * as OgrePersonPosition, OgreCameraPosition and OgrePersonPositions instead of returning
     * values.
     */
    public static native String judgeIsClickUser(float x, float y);

    public static native void gameCameraMove(float moveX, float moveY);

    public static native String gameGetBirthplace();

    public static native String gameGetSceneMusic();

    public static native void gameJump(String avatarId);

    /**
     * position is an int array here, while gameMoveTo and gameSetPosition take float coordinates.
     */
    public static native boolean gameJoin(String uid, String nick, int sex, int model, int[] position, float par1, float par2, float par3, float par4, boolean pk);

    public static native boolean gameCreate(String seed);

    public static native int gameChat(String avatarId, String chatMsg);

    public static native void gameSpeak(String avatarId, float length, Bitmap bitmap);

    public static native int gameChatComplete(String avatarId);

    public static native void gameMove(String avatarId, int dstX, int dstY);

    public static native void gameMoveTo(String avatarId, float dstX, float dstY, float dstZ, int par2, int par3);

    public static native void gameSetPosition(String avstarId, float dstX, float dstY, float dstZ);

    public static native void gameGetPosition(String avstarId, boolean save, OgrePersonPosition positions);

    public static native void gameGetCameraPosition(OgreCameraPosition cameraPosition);

    public static native void gameRestoreCameraPosition(OgreCameraPosition cameraPosition);

    public static native void gameGetPositions(OgrePersonPositions ogrePersonPositions);

    public static native void gameSetRotation(String nodeName, float rotMatrix);

    public static native void gameRemove(String avatarId);

    public static native void gameSetName(String avatarId, int type, int par1, float valueName, int[] valueBg);

    public static native void EnterDynamicFacePreview(int type);

    public static native void ExitDynamicFacePreview();

}
