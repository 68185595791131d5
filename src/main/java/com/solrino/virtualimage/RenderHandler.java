/*
 * Moves rendering and scene work onto the thread whose Looper runs this handler, so callers on
 * other threads only queue requests. There are two routes. Typed messages carry their arguments in
 * arg1, arg2 and obj and are dispatched in handleMessage to methods on a weakly held RenderThread.
 * Runnables posted by the game and model methods instead call RenderThread.getInstance() or
 * UxinScene directly. Both routes share one queue, so requests run in the order they were sent,
 * apart from the delayed run-animation message. Surface creation and destruction also release
 * threads blocked in the matching wait method.
 */
package com.solrino.virtualimage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.solrino.base.log.AppLog;
import com.solrino.virtualimage.scene.UxinScene;

import java.lang.ref.WeakReference;

/**
 * This class handles rendering requests for the render thread. Send messages to this handler to render a frame or
 * shut down the render thread.
 */
public class RenderHandler extends Handler {
    private static final String TAG = "RenderHandler";
    /**
     * Message codes used in handleMessage; each sender method queues exactly one code, and a code
     * not listed there makes handleMessage throw.
     */
    private static final int MSG_UXINCORE_SURFACE_CREATED = 0;
    private static final int MSG_UXINCORE_SURFACE_DESTROYED = 1;
    private static final int MSG_DO_FRAME = 2;
    private static final int MSG_UXINCORE_START_ENCODER = 3;
    private static final int MSG_UXINCORE_STOP_ENCODER = 4;
    private static final int MSG_SHUTDOWN = 5;
    private static final int MSG_UXINCORE_CREATE_SCENE = 6;
    private static final int MSG_UXINCORE_CREATE = 7;
    private static final int MSG_UXINCORE_SETBACKGROUD = 8;
    private static final int MSG_UXINCORE_SETBACKGROUD_BITMAP = 9;
    private static final int MSG_UXINCORE_SETCOMPONENT = 10;
    private static final int MSG_UXINCORE_ENTERTAKEPHOTO = 11;
    private static final int MSG_UXINCORE_SNAPSHOT = 12;
    private static final int MSG_UXINCORE_FACE_DETECT = 13;
    private static final int MSG_UXINCORE_ENABLEIDLEANIMAITON = 14;
    private static final int MSG_UXINCORE_RUNANIMAITON = 15;
    private static final int MSG_UXINCORE_UPDATE_CAMERAPOS = 16;
    private static final int MSG_UXINCORE_CREATE_GAME = 17;
    private static final int MSG_UXINCORE_INIT_PLAYER = 18;
    private static final int MSG_FIRST_MODEL = 19;
    private static final int MSG_UXINCORE_ENTERDFSCENE = 20;
    private static final int MSG_UXINCORE_RESET_YAW = 21;
    private static final int MSG_UXINCORE_SPEAK = 22;
    private static final int MSG_UXINCORE_SET_DYNAMIC_FACE_STATE = 23;
    private static final int MSG_UXINCORE_SET_SCENE_TYPE = 24;

    private static final int MSG_UXINCORE_SET_BLEND_SHAPE = 25;

    private static final int MSG_UXINCORE_GET_BLEND_SHAPE = 26;

    private static final int MSG_UXINCORE_DESTROY = 100;

    private static final int MSG_UXINCORE_RELEASE_RESOURCE = 101;

    /**
     * Held weakly so queued messages do not keep the render thread object alive; once it is
     * collected, handleMessage drops every message.
     */
    private WeakReference<RenderThread> mWeakRenderThread;
    /**
     * Guards mSurfaceDestroyed and carries the wait/notify between waitUntilSurfaceDestroyed and
     * the surface-destroyed case of handleMessage.
     */
    private Object mStartLock = new Object();
    /**
     * Cleared by sendSurfaceDestroyed and set only on the render thread after the scene has been
     * told the surface is gone.
     */
    private boolean mSurfaceDestroyed = false;

    public RenderHandler(RenderThread rt) {
        mWeakRenderThread = new WeakReference<RenderThread>(rt);
    }

    /**
     * Works with mSurfaceCreated like mStartLock with mSurfaceDestroyed, but for surface creation.
     */
    private Object mSurfacecreatedLock = new Object();
    private boolean mSurfaceCreated = false;
    /**
     * Number of create-scene, first-model and set-component messages that are queued or running
     * but not yet finished. Senders increment it and handleMessage decrements it after the work
     * returns; for example, two sendSetComponent calls followed by one handled message leave 1.
     */
    private int mUpdateModelCnt = 0;

    public boolean isBusy() {
        // True while any counted model update is still pending or executing, so callers can avoid
        // piling up model changes.
        return mUpdateModelCnt != 0;
    }

    // uxincore @{{
    public void sendUxinCoreCreated(RenderThread.CreatePara para) {
        sendMessage(obtainMessage(MSG_UXINCORE_CREATE, para));
    }

    public void sendUxinCoreCreatedScene(RenderThread.CreateScenePara para) {
        sendMessage(obtainMessage(MSG_UXINCORE_CREATE_SCENE, para));
        // Counted after queuing; the matching decrement in handleMessage happens only once
        // uxinSceneCreateScene has returned.
        mUpdateModelCnt++;
    }

    public void sendCreateFirstModel(RenderThread.CreateScenePara para) {
        sendMessage(obtainMessage(MSG_FIRST_MODEL, para));
        mUpdateModelCnt++;
    }

    public void sendUxinSetSceneType(int sceneType) {
        sendMessage(obtainMessage(MSG_UXINCORE_SET_SCENE_TYPE, sceneType, 0));
    }

    public void sendUxinCoreCreatedGame() {
        sendMessage(obtainMessage(MSG_UXINCORE_CREATE_GAME));
    }

    public void sendUxinCoreInitPlayer(int landscape, int oldOgreAngle) {
        sendMessage(obtainMessage(MSG_UXINCORE_INIT_PLAYER, landscape, oldOgreAngle));
    }

    public void sendUxinCoreSetBackGroud() {
        sendMessage(obtainMessage(MSG_UXINCORE_SETBACKGROUD));
    }

    public void sendUxinFaceDetect() {
        sendMessage(obtainMessage(MSG_UXINCORE_FACE_DETECT));
    }

    public void sendUxinEnableIdleAnimation(boolean enable) {
        // Booleans travel as 1 or 0 in arg1 and are turned back with arg1 != 0 in handleMessage.
        sendMessage(obtainMessage(MSG_UXINCORE_ENABLEIDLEANIMAITON, enable ? 1 : 0, 0));
    }

    public void sendUxinRunAnimation(int animId) {
        // Drops any run-animation request still waiting, so rapid calls collapse into the last
        // one. Calls with ids 3 and then 5 within 500 ms run only 5, 500 ms after the second call.
        removeMessages(MSG_UXINCORE_RUNANIMAITON);
        sendMessageDelayed(obtainMessage(MSG_UXINCORE_RUNANIMAITON, animId, 0), 500);
    }

    public void sendUxinUpdateCameraPos(int cameraPos) {
        sendMessage(obtainMessage(MSG_UXINCORE_UPDATE_CAMERAPOS, cameraPos, 0));
    }

    public void sendUxinResetModelYaw() {
        sendMessage(obtainMessage(MSG_UXINCORE_RESET_YAW, 0));
    }

    public void sendUxinDestroy() {
        sendMessage(obtainMessage(MSG_UXINCORE_DESTROY));
    }

    public void sendUxinReleaseResource() {
        sendMessage(obtainMessage(MSG_UXINCORE_RELEASE_RESOURCE));
    }

    public int sendUxinSetBlendShape(int key, Object value) {
        // The key travels in arg2 (arg1 is 0) and value in obj, matching how handleMessage reads
        // it back.
        sendMessage(obtainMessage(MSG_UXINCORE_SET_BLEND_SHAPE, 0, key, value));
        // Runs on the caller's thread right away, independently of the queued message; its int
        // result is what this method returns.
        return UxinScene.setBlendShape(key, value);
    }

    public void sendUxinGetBlendShape(int key, Object value) {
        // handleMessage routes this code to uxinSceneGetSceneType with the key from arg2 and value
        // from obj.
        sendMessage(obtainMessage(MSG_UXINCORE_GET_BLEND_SHAPE, 0, key, value));
    }

    // @}}

    public void sendUxinCoreSetBackGroudBitmap() {
        sendMessage(obtainMessage(MSG_UXINCORE_SETBACKGROUD_BITMAP));
    }

    /**
     * Sends the "surface destroyed" message.
     */
    public void sendSurfaceDestroyed() {
        // Cleared before queuing so that a later waitUntilSurfaceDestroyed waits for this surface,
        // not for an earlier one.
        mSurfaceDestroyed = false;
        sendMessage(obtainMessage(MSG_UXINCORE_SURFACE_DESTROYED));
    }

    /**
     * Sends the "surface created" message.
     */
    public void sendNotifySurfaceCreated(Surface surface) {
        // Cleared before queuing for the same reason as in sendSurfaceDestroyed, so
        // waitUntilSurfaceCreated waits for this surface.
        mSurfaceCreated = false;
        sendMessage(obtainMessage(MSG_UXINCORE_SURFACE_CREATED, surface));
    }

    /**
     * Sends the "do frame" message.
     */
    public void sendDoFrame() {
        sendMessage(obtainMessage(MSG_DO_FRAME));
    }

    public void sendStartEncoder() {
        sendMessage(obtainMessage(MSG_UXINCORE_START_ENCODER));
    }

    public void sendStopEncoder() {
        sendMessage(obtainMessage(MSG_UXINCORE_STOP_ENCODER));
    }

    /**
     * Sends the "shutdown" message, which tells the render thread to halt.
     */
    public void sendShutdown() {
        sendMessage(obtainMessage(MSG_SHUTDOWN));
    }

    /**
     * Sets the Ogre scene entity component in the render thread.
     **/
    public void sendSetComponent(int component, Object parrm) {
        // Same arg layout as the blend-shape messages: component in arg2, parameter in obj. The
        // call also counts toward isBusy.
        sendMessage(obtainMessage(MSG_UXINCORE_SETCOMPONENT, 0, component, parrm));
        mUpdateModelCnt++;
    }

    public void sendEnterTakePhoto() {
        sendMessage(obtainMessage(MSG_UXINCORE_ENTERTAKEPHOTO));
    }

    public void sendSnapShot() {
        sendMessage(obtainMessage(MSG_UXINCORE_SNAPSHOT));
    }

    public void sendEnterDFScene(boolean useDFScene) {
        sendMessage(obtainMessage(MSG_UXINCORE_ENTERDFSCENE, useDFScene ? 1 : 0, 0));
    }

    public void sendSetDynamicFaceState(boolean use) {
        sendMessage(obtainMessage(MSG_UXINCORE_SET_DYNAMIC_FACE_STATE, use ? 1 : 0, 0));
    }

    public void sendSpeak(boolean speak) {
        sendMessage(obtainMessage(MSG_UXINCORE_SPEAK, speak ? 1 : 0, 0));
    }

    /**
     * Blocks until the surface-destroyed message has been handled. It must not run on this
     * handler's own thread, since the message could then never be processed. Interrupts are
     * swallowed and the wait simply continues.
     */
    public void waitUntilSurfaceDestroyed() {
        synchronized (mStartLock) {
            while (!mSurfaceDestroyed) {
                try {
                    mStartLock.wait();
                } catch (InterruptedException ie) { /* not expected */
                }
            }
        }
    }

    /**
     * Mirror of waitUntilSurfaceDestroyed for creation. Only the Message-based
     * sendNotifySurfaceCreated sets the flag it waits on.
     */
    public void waitUntilSurfaceCreated() {
        synchronized (mSurfacecreatedLock) {
            while (!mSurfaceCreated) {
                try {
                    mSurfacecreatedLock.wait();
                } catch (InterruptedException ie) { /* not expected */
                }
            }
        }
    }

    @Override // runs on RenderThread
    public void handleMessage(Message msg) {
        int what = msg.what;
        RenderThread renderThread = mWeakRenderThread.get();
        // Once the render thread object is gone, messages are logged and discarded rather than
        // dispatched.
        if (renderThread == null) {
            AppLog.logVirtualCharacter(TAG, "RenderHandler.handleMessage: weak ref is null");
            return;
        }
        switch (what) {
        case MSG_UXINCORE_SURFACE_DESTROYED:
            // Notified before the flag is set, so a waiting caller resumes only after the render
            // thread has finished reacting to the destroyed surface.
            renderThread.uxinSceneNotifySurfaceDestroyed();
            synchronized (mStartLock) {
                mSurfaceDestroyed = true;
                mStartLock.notifyAll();
            }
            break;

        case MSG_DO_FRAME:
            renderThread.renderOneFrame();
            break;

        case MSG_UXINCORE_START_ENCODER:
            renderThread.startEncoder();
            break;

        case MSG_UXINCORE_STOP_ENCODER:
            renderThread.stopEncoder();
            break;

        case MSG_SHUTDOWN:
            renderThread.shutdown();
            break;

        case MSG_UXINCORE_SURFACE_CREATED:
            // msg.obj is the Surface given to sendNotifySurfaceCreated(Surface); waiters are
            // released after the scene call returns.
            renderThread.uxinSceneNotifySurfaceCreated(msg.obj);
            synchronized (mSurfacecreatedLock) {
                mSurfaceCreated = true;
                mSurfacecreatedLock.notifyAll();
            }
            break;

        case MSG_UXINCORE_CREATE_SCENE:
            renderThread.uxinSceneCreateScene((RenderThread.CreateScenePara) msg.obj);
            // Decremented after the call, not before, so isBusy stays true for the whole time the
            // scene is being built.
            mUpdateModelCnt--;
            break;

        case MSG_FIRST_MODEL:
            renderThread.showFirstOne((RenderThread.CreateScenePara) msg.obj);
            mUpdateModelCnt--;
            break;

        case MSG_UXINCORE_CREATE:
            renderThread.uxinSceneCreate((RenderThread.CreatePara) msg.obj);
            break;

        case MSG_UXINCORE_SETBACKGROUD:
            renderThread.uxinSceneSetBackground();
            break;

        case MSG_UXINCORE_SETBACKGROUD_BITMAP:
            renderThread.uxinSceneSetBackgroundBitmap();
            break;

        case MSG_UXINCORE_SETCOMPONENT:
            renderThread.uxinSceneSetComponent(msg.arg2, msg.obj);
            mUpdateModelCnt--;
            break;

        case MSG_UXINCORE_UPDATE_CAMERAPOS:
            renderThread.uxinSceneUpdateCameraPos(msg.arg1);
            break;


        case MSG_UXINCORE_ENTERTAKEPHOTO:
            renderThread.uxinSceneEnterPhoto();
            break;

        case MSG_UXINCORE_SNAPSHOT:
            renderThread.uxinSceneSnapshot();
            break;

        case MSG_UXINCORE_FACE_DETECT:
            renderThread.onDetectBeauty();
            break;

        case MSG_UXINCORE_DESTROY:
            renderThread.uxinSceneDestroy();
            break;

        case MSG_UXINCORE_ENABLEIDLEANIMAITON:
            renderThread.uxinSceneEnableIdleAnimation(msg.arg1 != 0);
            break;

        case MSG_UXINCORE_RUNANIMAITON:
            renderThread.uxinSceneRunAnimation(msg.arg1);
            break;

        case MSG_UXINCORE_CREATE_GAME:
            renderThread.uxinSceneCreateGame();
            break;

        case MSG_UXINCORE_INIT_PLAYER:
            // arg1 carries the landscape value and arg2 the old angle, in the order
            // sendUxinCoreInitPlayer packed them.
            renderThread.uxinSceneInitPlayer(msg.arg1, msg.arg2);
            break;

        case MSG_UXINCORE_ENTERDFSCENE:
            renderThread.uxinSceneEnterDFScene(msg.arg1 != 0);
            break;

        case MSG_UXINCORE_RESET_YAW:
            renderThread.uxinSceneResetModelYaw();
            break;

        case MSG_UXINCORE_SPEAK:
            renderThread.uxinSceneSpeak(msg.arg1 != 0);
            break;

        case MSG_UXINCORE_SET_DYNAMIC_FACE_STATE:
            renderThread.uxinSceneSetDynamicFaceState(msg.arg1 != 0);
            break;

        case MSG_UXINCORE_SET_SCENE_TYPE:
            renderThread.uxinSceneSetSceneType(msg.arg1);
            break;

        case MSG_UXINCORE_SET_BLEND_SHAPE:
            renderThread.uxinSetBlendShape(msg.arg2, msg.obj);
            break;
        case MSG_UXINCORE_GET_BLEND_SHAPE:
            renderThread.uxinSceneGetSceneType(msg.arg2, msg.obj);
            break;
        case MSG_UXINCORE_RELEASE_RESOURCE:
            renderThread.releaseResource();
            break;

        default:
            // Reached only if a message with an unlisted code is sent to this handler; the
            // exception surfaces on the render thread.
            throw new RuntimeException("unknown message " + what);
        }
    }

    /**
     * Posted runnables bypass handleMessage: they neither check the weak reference nor touch
     * mUpdateModelCnt.
     */
    public void sendUxinGameJoin(final String uid, final String model, Bitmap bitmap, float x, float y, float z,
            final boolean bsync) {
        final int ogreTextureW = bitmap.getWidth();
        final int ogreTextureH = bitmap.getHeight();
        // The pixels are copied on the caller's thread before posting, so the render thread works
        // from this array rather than the Bitmap. Row stride equals the width, so a 64x32 bitmap
        // gives 2048 ints.
        final int[] pixels = new int[ogreTextureW * ogreTextureH];
        bitmap.getPixels(pixels, 0, ogreTextureW, 0, 0, ogreTextureW, ogreTextureH);

        final float x1 = x;
        final float y1 = y;
        final float z1 = z;
        post(new Runnable() {

            @Override
            public void run() {
                // Resolves the render thread through getInstance when the runnable runs, not
                // through mWeakRenderThread.
                RenderThread.getInstance().gameJoin(uid, model, ogreTextureW, ogreTextureH, pixels, x1, y1, z1,
                        bsync);
            }
        });
    }

    public void gameSetPosition(final String uid, final float x, final float y, final float z) {
        post(new Runnable() {

            @Override
            public void run() {
                UxinScene.gameSetPosition(uid, x, y, z);
            }
        });
    }

    public void gameRemove(final String uid) {
        post(new Runnable() {

            @Override
            public void run() {
                UxinScene.gameRemove(uid);
            }
        });
    }

    /**
     * The Bitmap object is passed along by reference, unlike sendGameSetName and sendUxinGameJoin,
     * which copy its pixels first.
     */
    public void gameSpeak(final String uid, final float scale, final Bitmap bitmap) {
        post(new Runnable() {

            @Override
            public void run() {
                UxinScene.gameSpeak(uid, scale, bitmap);
            }
        });
    }

    public void gameMoveTo(final String uid, final float x, final float y, final float z, final int r,
            final int animId) {
        post(new Runnable() {

            @Override
            public void run() {
                UxinScene.gameMoveTo(uid, x, y, z, r, animId);
            }
        });
    }

    public void sendGameSetName(final String uid, final Bitmap bitmap) {
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        // Same caller-side pixel copy as sendUxinGameJoin; the width, height and array are
        // captured for the render thread.
        final int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        post(new Runnable() {
            @Override
            public void run() {
                // The 0.3f is a fixed argument passed with every name bitmap.
                UxinScene.gameSetName(uid, w, h, 0.3f, pixels);
            }
        });
    }

    public void gameStartPrivateChat(final String uid, final String otherUid,
            final RenderThread.OgreChatCallBack chatCallBack) {
        post(new Runnable() {
            @Override
            public void run() {
                UxinScene.gameChat(uid, otherUid);
                // The callback runs on the render thread right after gameChat returns; it is not
                // null-checked, so it must be non-null.
                chatCallBack.onComplete();
            }
        });
    }

    public void gameExitPrivateChat(final String uid) {
        post(new Runnable() {
            @Override
            public void run() {
                UxinScene.gameChatComplete(uid);
            }
        });
    }

    public void gameCameraMove(final float x, final float y) {
        post(new Runnable() {
            @Override
            public void run() {
                UxinScene.gameCameraMove(x, y);
            }
        });
    }

    public void gameSetAngle(final String uid, final float angle) {
        post(new Runnable() {
            @Override
            public void run() {
                UxinScene.gameSetRotation(uid, angle);
            }
        });
    }

    /**
     * Unlike the one-argument overload, this does not touch mSurfaceCreated, so it never wakes
     * waitUntilSurfaceCreated. It also calls UxinScene directly instead of the RenderThread
     * method.
     */
    public void sendNotifySurfaceCreated(Surface surface, final RenderThread.NotifySurfaceCallBack callBack) {
        post(new Runnable() {

            @Override
            public void run() {
                UxinScene.notifySurfaceCreated(surface);
                // The callback is optional here and fires on the render thread after the surface
                // has been handed over.
                if (callBack != null) {
                    callBack.onComplete();
                }
            }
        });
    }

    /**
     * All arguments are captured unchanged; the join itself runs later on the render thread, in
     * queue order after earlier requests.
     */
    public void sendUxinJoinModel(final String uid, final String config, final boolean byString,
            final boolean activeCamera, final boolean bsync, final int version) {
        post(new Runnable() {
            @Override
            public void run() {
                RenderThread.getInstance().joinModel(uid, config, byString, activeCamera,
                        bsync, version);
            }
        });
    }

    /**
     * Same as sendUxinJoinModel but also forwards cameraPos to rebuildModel.
     */
    public void sendUxinrebuildModel(final String uid, final String config, final boolean byString,
            final boolean activeCamera, final boolean bsync, final int cameraPos, final int version) {
        post(new Runnable() {
            @Override
            public void run() {
                RenderThread.getInstance().rebuildModel(uid, config, byString, activeCamera,
                        bsync, cameraPos, version);
            }
        });
    }

    public void removeModel(final String uid) {
        post(new Runnable() {
            @Override
            public void run() {
                // Removal is queued like any other request, so it runs after any join or rebuild
                // for the same uid that was sent earlier.
                UxinScene.removeModel(uid);
            }
        });
    }

    /**
     * Registration happens on the render thread, so it takes effect only after every request
     * queued before it has run.
     */
    public void setBlendShapeChangedCallBack(final int blendShape,
            final RenderThread.OgreBlendShapeChangedCallBack callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                RenderThread.getInstance().setOgreBlendShapeChangedCallBack(blendShape, callBack);
            }
        });
    }
}
