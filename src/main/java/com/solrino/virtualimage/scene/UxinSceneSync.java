/*
 * Static entry point to the avatar engine that routes each request one of two ways. Most methods
 * fetch the RenderThread singleton, store or package the arguments, and pass a message to that
 * thread's handler. They return nothing or a fixed 0, and any outcome travels back through the
 * callback objects given. The rest call UxinScene on the caller's thread and return its result
 * unchanged; setSceneType does both. The static sRenderThread field only holds the last singleton
 * fetched and is overwritten by most calls.
 */
package com.solrino.virtualimage.scene;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.view.Surface;

import com.solrino.base.log.AppLog;
import com.solrino.virtualimage.RenderThread;

public class UxinSceneSync {

	/**
	 * static final String to distinguish log class
	 */
	static final String TAG = "UxinSceneSync";

	/**
	 * Reassigned from RenderThread.getInstance() by most methods before use; several methods
	 * declare a local of the same name that shadows it and leave this field untouched.
	 */
	static RenderThread sRenderThread = null;

	/**
	 * Copies the five arguments into one CreatePara and sends it in a single message, so the
	 * caller gets no return value; mCreateCallBack travels inside that request.
	 */
	public static void create(AssetManager mAssetManager, Surface mSurface,
			String mPath, String mLogPath,
			RenderThread.OgreCreateCallBack mCreateCallBack) {

		RenderThread.CreatePara para = new RenderThread.CreatePara();
		para.mAssetManager = mAssetManager;
		para.mSurface = mSurface;
		para.mPath = mPath;
		para.mLogPath = mLogPath;
		para.mCreateCallBack = mCreateCallBack;

		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendUxinCoreCreated(para);
	}



	/**
	 * Builds a CreateScenePara like loadFirstModel but never sets mUid or mCameraPosition, so
	 * those keep the class's defaults.
	 */
	public static void recreateScene(int mSceneType, String mName,
			int mVersion, boolean mByString,
			RenderThread.OgreCreateSceneCallBack mCreateSceneCallBack) {

		sRenderThread = RenderThread.getInstance();

		RenderThread.CreateScenePara para = new RenderThread.CreateScenePara();
		para.mSceneType = mSceneType;
		para.mName = mName;
		para.mVersion = mVersion;
		para.mByString = mByString;
		para.mCreateSceneCallBack = mCreateSceneCallBack;
		sRenderThread.getHandler().sendUxinCoreCreatedScene(para);
	}

	/**
	 * Sends the new type to the render thread and also applies it at once through UxinScene on
	 * this thread; the boolean returned comes only from that direct call.
	 */
	public static boolean setSceneType(int sceneType) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendUxinSetSceneType(sceneType);
		return UxinScene.setSceneType(sceneType);
	}

	/**
	 * The message carries no arguments, so the background string is stored on the render thread
	 * first and is in place when the message is sent.
	 */
	public static void setBackground(String background) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.setUxinSceneBackgroundPara(background);
		sRenderThread.getHandler().sendUxinCoreSetBackGroud();
	}

	/**
	 * Same store-then-send order as setBackground, with raw bitmap bytes, size and scale mode
	 * stored together before the bare message.
	 */
	public static void setBackgroundBitmap(byte[] bitmapData, int width,
			int height, int scaleMode) {

		sRenderThread = RenderThread.getInstance();
		sRenderThread.setUxinSceneBackgroundBitmapPara(bitmapData, width,height,scaleMode);
		sRenderThread.getHandler().sendUxinCoreSetBackGroudBitmap();
	}

	public static void renderOneFrame() {

	}

	/**
	 * Calls RenderThread.getCurrentPose directly with the caller's array rather than through the
	 * handler; this method returns 0 in every case and ignores any result of that call.
	 */
	public static int getCurrentPose(float[] m, float mEye_x, float mEye_y, float eye_z,float eyetarget_x,int user_cate) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getCurrentPose(m,mEye_x,mEye_y,eye_z,eyetarget_x,user_cate);
		return 0;
	}

	public static void startEncoder() {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendStartEncoder();
	}

	public static void stopEncoder() {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendStopEncoder();
	}

	/**
	 * The only sender here that checks for a missing handler; with none, the notice is dropped
	 * without error.
	 */
	public static void notifySurfaceDestroyed() {
		sRenderThread = RenderThread.getInstance();
		if (sRenderThread.getHandler() != null) {
			sRenderThread.getHandler().sendSurfaceDestroyed();
		}
	}

	/**
	 * A null surface returns before the render thread is even fetched, so nothing is sent and
	 * sRenderThread keeps its old value.
	 */
	public static void notifySurfaceCreated(Surface CapturesSurface) {
		if (CapturesSurface == null) {
			return;
		}

		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendNotifySurfaceCreated(CapturesSurface);
	}

	public static void notifySurfaceCreated(Surface CapturesSurface,
			RenderThread.NotifySurfaceCallBack callback) {
		if (CapturesSurface == null) {
			return;
		}

		RenderThread sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendNotifySurfaceCreated(CapturesSurface,
				callback);
	}


	/**
	 * Stores the callback on the render thread, then sends a bare destroy message that carries no
	 * arguments.
	 */
	public static void destroy(RenderThread.OgreDestroyCallBack callBack) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.setUxinSceneDestroyPara(callBack);
		sRenderThread.getHandler().sendUxinDestroy();
	}

	public static void releaseResource() {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendUxinReleaseResource();
	}

	/**
	 * Direct pass-through to UxinScene on the caller's thread, returning its status code
	 * unchanged; para must be the holder the part code expects.
	 */
	public static int setBlendShape(int part, Object para) {
		int ret = UxinScene.setBlendShape(part, para);
		return ret;
	}

	public static int getBlendShape(int part, Object para) {
		int ret = UxinScene.getBlendShape(part, para);
		return ret;
	}

	/**
	 * Setting a component goes through the handler, while getComponent below calls UxinScene
	 * directly, so the two directions take different paths.
	 */
	public static void setComponent(int part, Object model) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendSetComponent(part, model);
	}

	public static int getComponent(int part, Object model) {
		int ret = UxinScene.getComponent(part, model);
		return ret;
	}

	public static int setModelPara(UxinScenePara.ULModelPara para) {
		int ret = UxinScene.setModelPara(para);
		return ret;
	}

	public static int getModelPara(UxinScenePara.ULModelPara para) {
		int ret = UxinScene.getModelPara(para);
		return ret;
	}

	public static void updateCameraPosition(int isFront) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendUxinUpdateCameraPos(isFront);
	}

	public static void resetModelYaw() {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendUxinResetModelYaw();
	}

	/**
	 * Direct call; yawDelta is handed on as a change, while resetModelYaw above goes through the
	 * handler instead.
	 */
	public static int updateModelYaw(float yawDelta) {
		int ret = UxinScene.updateModelYaw(yawDelta);
		return ret;
	}

	public static void disableIdleAnimationWaitEnded() {
		UxinScene.disableIdleAnimationWaitEnded();
	}

	public static void enableIdleAnimation(boolean enable) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendUxinEnableIdleAnimation(enable);
	}

	public static void runAnimation(int index) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendUxinRunAnimation(index);
	}

	/**
	 * Stores the photo parameters and callback together, then sends a bare message, the same order
	 * as the background setters.
	 */
	public static void enterTakePhoto(UxinScenePara.ULTakePhotoPara para,
			RenderThread.OgreTakePhotoCallBack callBack) {

		sRenderThread = RenderThread.getInstance();
		sRenderThread.setUxinSceneEnterPhotoPara(para, callBack);
		sRenderThread.getHandler().sendEnterTakePhoto();
	}

	/**
	 * Stores path, md5 and callback on the render thread, then sends a snapshot message with no
	 * arguments.
	 */
	public static void snapshot(String imagefilepath, String md5,
			RenderThread.OgreSnapshotCallBack callBack) {

		sRenderThread.setUxinSceneSnapshotPara(imagefilepath, md5, callBack);
		sRenderThread.getHandler().sendSnapShot();

	}

	@SuppressWarnings("static-access")
	public static int saveModel(String saveDir) {
		// These static-access methods are plain synchronous forwards to UxinScene, returning its
		// value as is.
		int ret = UxinScene.saveModel(saveDir);
		return ret;
	}

	@SuppressWarnings("static-access")
	public static String getModelString() {
		String ret = UxinScene.getModelString();
		return ret;
	}

	@SuppressWarnings("static-access")
	public static boolean isOnBody(float mouse_x, float mouse_y) {
		boolean ret = UxinScene.isOnBody(mouse_x, mouse_y);
		return ret;
	}

	@SuppressWarnings("static-access")
	public static String getVersion() {
		String ret = UxinScene.getVersion();
		return ret;
	}

	@SuppressWarnings("static-access")
	public static boolean isModelAvailable() {
		boolean ret = UxinScene.isModelAvaliable();
		return ret;
	}

	/**
	 * Stores the frame bytes with width and height on the render thread, then sends a bare
	 * face-detect message.
	 */
	public static void onDetectBeauty(byte[] data, int width, int height) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.setOnDetectBeautyPara(data, width, height);
		sRenderThread.getHandler().sendUxinFaceDetect();

	}

	/**
	 * Acts on the render thread object directly, not through its handler.
	 */
	public static void notifyRenderSkip(boolean skip) {
		RenderThread sRenderThread = RenderThread.getInstance();
		sRenderThread.notifyRenderSkip(skip);
	}

	public static boolean isBusy() {
		RenderThread sRenderThread = RenderThread.getInstance();
		return sRenderThread.getHandler().isBusy();
	}

	// /////////////////////////////////////////////multiplayer/////////////////////////////////////////////
	public static void gameCreate(String gameId, String[] textureId,
			RenderThread.OgreCreateGameSceneCallBack mCreateGameSceneCallBack) {

		// Turns render skipping off first, so an earlier notifyRenderSkip(true) does not stay in
		// force for the new game scene; the game parameters are then stored and a bare message
		// sent.
		sRenderThread = RenderThread.getInstance();
		sRenderThread.notifyRenderSkip(false);
		sRenderThread.setUxinSceneCreateGamePara(gameId, textureId,
				mCreateGameSceneCallBack);
		sRenderThread.getHandler().sendUxinCoreCreatedGame();

	}

	public static void gameMove(String uid, int left, int low) {
		// Direct UxinScene call on the caller's thread, unlike the handler-routed game calls
		// around it.
		UxinScene.gameMove(uid, left, low);
	}

	public static void gameJump(String uid) {
		UxinScene.gameJump(uid);
	}

	public static void gameCameraMove(float tilt, float angle) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().gameCameraMove(tilt, angle);
	}


	public static long getInjectAddr(int checkCode, int checkSum) {
		// Passes both ints through unchanged and returns UxinScene's long.
		return UxinScene.getInjectAddr(checkCode, checkSum);
	}

	/**
	 * Sends both values to the handler and returns 0 in every case, so the return value says
	 * nothing about the outcome.
	 */
	public static long initPlayer(int gameDimension, int firstProducerStyle) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendUxinCoreInitPlayer(gameDimension,
				firstProducerStyle);
		return 0;
	}

	/**
	 * Every argument, including the name image, is passed to the handler in one call; nothing is
	 * stored on the render thread first.
	 */
	public static void gameJoin(String uid, String textureId, Bitmap textImage,
			float low, float left, float faceToward, boolean fromOthers) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendUxinGameJoin(uid, textureId, textImage,
				low, left, faceToward, fromOthers);
	}

	public static void gameSetPosition(String uid, float low, float left,
			float faceToward) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().gameSetPosition(uid, low, left, faceToward);
	}

	public static void gameRemove(String uid) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().gameRemove(uid);
	}

	public static void gameSpeak(String uid, float pitch, Bitmap banner) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().gameSpeak(uid, pitch, banner);
	}

	public static void gameMoveTo(String uid, float x, float y, float z, int r,
			int g) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().gameMoveTo(uid, x, y, z, r, g);
	}

	/**
	 * Sets the callback on the render thread object itself, so it replaces any earlier engine
	 * callback.
	 */
	public static void setEngineCallBack(RenderThread.EngineCallBack callback) {
		RenderThread sRenderThread = RenderThread.getInstance();
		sRenderThread.setEngineMessageCallBack(callback);
	}

	public static RenderThread.EngineCallBack getEngineCallBack() {
		RenderThread sRenderThread = RenderThread.getInstance();
		return sRenderThread.getEngineCallBack();
	}

	public static void setJoinUserCallback(RenderThread.OgreJoinGameCallBack callback) {
		RenderThread sRenderThread = RenderThread.getInstance();
		sRenderThread.setOgreJoinGameCallBack(callback);
	}

	public static void gameSetName(String text, Bitmap image) {
		RenderThread sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendGameSetName(text, image);
	}

	public static void gameStartPrivateChat(String uid, String startUid,
			RenderThread.OgreChatCallBack callBack) {
		RenderThread sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler()
				.gameStartPrivateChat(uid, startUid, callBack);
	}

	public static void gameExitPrivateChat(String uid) {
		RenderThread sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().gameExitPrivateChat(uid);
	}

	public static void gameSetAngle(String uid, float angle) {
		RenderThread sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().gameSetAngle(uid, angle);
	}
	
	/**
	 * Passes the flags and category to the handler unchanged; rebuildModel below takes the same
	 * set plus pos.
	 */
	public static void joinModel(String uid, String modelPath, boolean useCache,boolean show,boolean deleteTempFile, int category) {
		sRenderThread = RenderThread.getInstance();

		sRenderThread.getHandler().sendUxinJoinModel(uid, modelPath, useCache,show,deleteTempFile, category);
	}
	
	public static void rebuildModel(String uid, String modelPath, boolean useCache,boolean show,boolean deleteTempFile, int category,int pos) {
		sRenderThread = RenderThread.getInstance();

		sRenderThread.getHandler().sendUxinrebuildModel(uid, modelPath, useCache,show,deleteTempFile, category,pos);
	}
	
	public static void removeModel(String uid) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().removeModel(uid);
	}
	
	/**
	 * Logs the uid, then fills every CreateScenePara field that recreateScene fills plus mUid and
	 * mCameraPosition, and sends it as the first-model request.
	 */
	public static void loadFirstModel(int mSceneType, String mName,String mUid,
			int mVersion, boolean mByString,int mCameraPosition,
			RenderThread.OgreCreateSceneCallBack mCreateSceneCallBack){
		AppLog.logVirtualCharacter(TAG, "loadFirstModel   uid  :" + mUid);
		sRenderThread = RenderThread.getInstance();

		RenderThread.CreateScenePara para = new RenderThread.CreateScenePara();
		para.mSceneType = mSceneType;
		para.mName = mName;
		para.mVersion = mVersion;
		para.mByString = mByString;
		para.mCreateSceneCallBack = mCreateSceneCallBack;
		para.mUid = mUid;
		para.mCameraPosition = mCameraPosition;
		sRenderThread.getHandler().sendCreateFirstModel(para);
	}
	
	
	/**
	 * The callback is registered under callbackCode through the handler rather than stored on the
	 * render thread.
	 */
	public static void setBlendShapeChangedCallBack(int callbackCode, RenderThread.OgreBlendShapeChangedCallBack call){
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().setBlendShapeChangedCallBack(callbackCode, call);
	}


	/**
	 * Direct call that sets one named control by string with two values, instead of passing a
	 * whole holder object as setBoneWeight does.
	 */
	public static int setBoneWeight2(int part, String para, float value1, float value2) {
		int ret = UxinScene.setBoneWeight2(part, para, value1, value2);
		return ret;
	}

	public static int setBoneWeight(int part, Object para) {
		int ret = UxinScene.setBoneWeight(part, para);
		return ret;
	}

	public static int getBoneWeight(int part, Object para) {
		int ret = UxinScene.getBoneWeight(part, para);
		return ret;
	}
	
	/**
	 * The dynamic-face state, speaking flag and scene entry below are each sent as a single
	 * boolean through the handler.
	 */
	public static void setDynamicFaceState(boolean state) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendSetDynamicFaceState(state);
	}
	
	public static void speak(boolean state) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendSpeak(state);
	}
	
	public static void enterDynamicFaceScene(boolean enter) {
		sRenderThread = RenderThread.getInstance();
		sRenderThread.getHandler().sendEnterDFScene(enter);
	}
}
