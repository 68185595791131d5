/*
 * Runs a looper thread that owns one EGL context and drives a native background-image renderer.
 * Other threads call BgiRenderHandler, whose send methods turn each request into a Message;
 * handleMessage then calls the matching thread method on the looper. A Timer posts MSG_STOP about
 * every 33 ms. Each such message draws one frame, unless rendering is paused, or quits the looper
 * once a quit has been marked. After the loop ends, run() cancels the timer and releases GL state.
 * Callers start the thread, call waitUntilReady before getHandler, and send a surface before any
 * frame can appear.
 */
package com.solrino.live.mediarender.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.solrino.live.mediarender.render.gl.EglCore;
import com.solrino.live.mediarender.render.gl.EglWindowSurface;
import com.solrino.live.mediarender.render.gl.GlTrace;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class BgiRenderThread extends Thread {
    private final static String TAG = "RenderTest001";

    private Context context;
    private BgiRenderHandler handler;
    private EglCore glCore;
    private EglWindowSurface eglSurface;
    /**
     * The Surface wrapped around the texture is kept here, so a later onSurfaceAvailable can
     * release it before building a new one.
     */
    private Surface windowSurface;
    /**
     * Guards ready; run() notifies on it once the handler exists, which unblocks waitUntilReady.
     */
    private Object frameLock = new Object();
    /**
     * Held while the window surface, the EGL surface and the native renderer are created, drawn
     * with or released.
     */
    private Object surfaceLock = new Object();
    private boolean ready = false;
    /**
     * The timer period is 1000 / frameRate in integer milliseconds: 1000 / 30 = 33 ms.
     */
    private int frameRate = 30;

    /**
     * Created by the first frame drawn with a surface; until then every command method drops its
     * call.
     */
    private ImageRenderNative nativeRender = null;
    private String assetsPath = "/sdcard/tmp2/";

    private boolean paused = false;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Set by BgiRenderHandler.markQuit; the next tick quits the looper.
     */
    private boolean stopRequested = false;

    private SurfaceTexture surfaceTexture = null;
    private int width;
    private int height;

    /**
     * These three fields are used only by updateFrameRate.
     */
    private int frameCount = 0;
    private long fpsWindowStart = 0;
    private long elapsedMillis = 0;

    public BgiRenderThread(Context context) {
        this.context = context;
    }

    public void setAssetsPath(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    @Override
    public void run() {
        // The looper must be prepared before the handler is constructed, since a Handler binds to
        // the current thread's looper.
        Looper.prepare();
        handler = new BgiRenderHandler(this);
        // From here, getHandler is non-null. Messages posted now wait until Looper.loop starts,
        // and glCore is created before then, so surface messages always find it.
        synchronized (frameLock) {
            ready = true;
            frameLock.notify();
        }

        glCore = new EglCore(null, 0);

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread but only posts a message; drawing stays on the looper
                // thread.
                getHandler().sendStop();
            }
        };

        // The first tick fires immediately, then one fires every 33 ms.
        timer.schedule(timerTask, 0, 1000 / frameRate);

        // Handles messages until onStopMessage or shutdown calls quit.
        Looper.loop();

        Log.d(TAG, "looper quit");

        // Cancelling the timer ends the posting of ticks to a looper that has stopped.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        // Teardown runs on the thread that owns the EGL context.
        releaseGl();

        synchronized (frameLock) {
            ready = false;
        }
    }

    /**
     * Runs on the render thread via MSG_SURFACE_AVAILABLE. A window surface is built over the
     * texture, made current and sized. Each call releases the previous window surface before
     * replacing it.
     */
    public void onSurfaceAvailable(SurfaceTexture surfaceTexture, boolean makeCurrent, int width, int height) {
        synchronized (surfaceLock) {
            Log.e(TAG, "surfaceAvailable start-01");
            this.surfaceTexture = surfaceTexture;

            this.width = width;
            this.height = height;

            // Each old object is released and nulled before replacement, so a repeated surface
            // message does not leave the previous window surface or EGL surface live.
            if (eglSurface != null) {
                eglSurface.release();
                eglSurface = null;
            }
            if (windowSurface != null) {
                windowSurface.release();
                windowSurface = null;
            }

            windowSurface = new Surface(surfaceTexture);
            eglSurface = new EglWindowSurface(glCore, windowSurface, false);
            // Made current before glViewport, which acts on the current context.
            eglSurface.makeCurrent();
            GLES20.glViewport(0, 0, width, height);

            Log.e(TAG, "surfaceAvailable start-02");
        }
    }

    /**
     * Stores the size used by later frames and sets the viewport on the context current on this
     * thread.
     */
    public void onSurfaceChanged(int width, int height) {
        Log.e(TAG, "surfaceChanged,width:" + String.valueOf(width) + ",height:" + String.valueOf(height));
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Handles each timer tick. stopRequested is checked first, so a paused renderer still quits on
     * the next tick.
     */
    public void onStopMessage() {
        if (stopRequested) {
            Looper.myLooper().quit();
            return;
        }

        if (paused) {
            return;
        }

        renderFrame();
    }

    /**
     * Draws a single frame on demand, and only while paused. This lets a loaded image appear
     * without the running timer loop. When not paused, the command is passed on and the next tick
     * shows the change.
     */
    private void renderBgiCommandFrame(int action, String path) {
        if (paused) {
            synchronized (surfaceLock) {
                if (eglSurface != null) {
                    eglSurface.makeCurrent();
                    // The viewport and clear are repeated here because this path draws outside
                    // renderFrame.
                    GLES20.glViewport(0, 0, width, height);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                    // Nothing is drawn from the native side if no frame has yet created the
                    // renderer.
                    if (nativeRender != null) {
                        nativeRender.nativeProcBGICmd(nativeRender.getUuid(), action, path);
                        nativeRender.nativeOnFrame(nativeRender.getUuid(), 33);
                    }

                    if (eglSurface != null) {
                        eglSurface.swapBuffers();
                    }
                }
            }
        } else {
            processBgiCommand(action, path);
        }
    }

    /**
     * Draws one frame under surfaceLock: binds the surface, sets the viewport to the stored size,
     * clears to transparent black, lets the native renderer draw and swaps. With no surface,
     * nothing happens.
     */
    private void renderFrame() {
        synchronized (surfaceLock) {
            if (eglSurface != null) {
                eglSurface.makeCurrent();
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                // The first frame creates the native renderer with the size and assetsPath current
                // at that moment; neither is sent to it again later.
                if (nativeRender == null) {
                    nativeRender = new ImageRenderNative();
                    nativeRender.nativeInit(nativeRender.getUuid());
                    nativeRender.nativeSetViewSize(nativeRender.getUuid(), this.width, this.height);

                    nativeRender.nativeSetAssetsPath(nativeRender.getUuid(), assetsPath);
                }

                // The 33 equals the 33 ms timer period.
                nativeRender.nativeOnFrame(nativeRender.getUuid(), 33);

                updateFrameRate();

                if (eglSurface != null)
                    eglSurface.swapBuffers();
            }
        }
    }

    /**
     * Counts frames in one-second windows. A gap of more than 1000 ms since fpsWindowStart resets
     * the window and the count. Otherwise frameCount rises only while elapsedMillis * 40 is at
     * least frameCount * 1000, a limit of about 40 per second; at 250 ms it can reach 11. Because
     * fpsWindowStart starts at 0, the first call always opens a window.
     */
    private void updateFrameRate() {
        elapsedMillis = System.currentTimeMillis() - fpsWindowStart;

        if (elapsedMillis > 1000) {
            fpsWindowStart = System.currentTimeMillis();
            frameCount = 0;
        } else {
            if (elapsedMillis * 40 < frameCount * 1000)
                return;
            else
                frameCount++;
        }
    }

    /**
     * Reached through MSG_SHUTDOWN, so it quits the render thread's own looper right away, without
     * waiting for a tick.
     */
    public void shutdown() {
        Log.e(TAG, "shutdown");
        Looper.myLooper().quit();
    }

    /**
     * Only logs; GL objects are kept until releaseGl.
     */
    public void onSurfaceDestroyed() {
        Log.e(TAG, "surfaceDestroyed");
    }

    /**
     * Forwarded only once the native renderer exists.
     */
    public void transitionBgImage(int effect_ani_type, String anim_cfg_path, float ani_out) {
        if (nativeRender != null) {
            nativeRender.nativeTransShowBGImage(nativeRender.getUuid(), effect_ani_type, anim_cfg_path, ani_out);
        }
    }

    /**
     * Shared by the show and hide messages (2001 with a path, 2002 with an empty string) and by
     * renderBgiCommandFrame when not paused.
     */
    public void processBgiCommand(int action, String path) {
        if (nativeRender != null) {
            nativeRender.nativeProcBGICmd(nativeRender.getUuid(), action, path);
        }
    }

    // An empty or missing path is passed to the native side as null
    public void setBgImageEffect(int start_pos, float height_offset, float time_offset, String bgi_path) {
        if (nativeRender != null) {
            if (bgi_path != null && !bgi_path.isEmpty()) {
                nativeRender.nativeSetBGImageEff(nativeRender.getUuid(), start_pos, height_offset, time_offset, bgi_path);
            } else {
                nativeRender.nativeSetBGImageEff(nativeRender.getUuid(), start_pos, height_offset, time_offset, null);
            }
        }
    }

    /**
     * Only the flag changes; ticks keep arriving and onStopMessage skips them.
     */
    public void pause() {
        this.paused = true;
    }

    public void resumeRender() {
        this.paused = false;
    }

    // Speed is not applied to the background renderer
    public void setSpeed(float r) {
    }

    /**
     * Binds the EGL surface before freeing the native renderer, so its GL resources are released
     * with their context current. Then it releases the EGL surface, the texture and finally the
     * EGL core. With no surface, only the core is released.
     */
    public void releaseGl() {
        synchronized (surfaceLock) {
            GlTrace.log("releaseGl start 01");
            if (eglSurface != null) {
                eglSurface.makeCurrent();

                GlTrace.log("bgi releaseGl start 02");
                Log.d(TAG, "bgi releaseGl start");

                if (nativeRender != null) {
                    nativeRender.nativeRelease(nativeRender.getUuid());
                    nativeRender = null;
                }

                GlTrace.log("bgi releaseGl done 01");
                Log.d(TAG, "bgi releaseGl done 02");

                eglSurface.release();
                eglSurface = null;
                surfaceTexture.release();
                surfaceTexture = null;
            }

            glCore.makeNothingCurrent();
            glCore.release();
        }
    }


    /**
     * Waits until run() has built the handler; the while loop re-checks ready after each wake-up,
     * and interrupts are ignored.
     */
    public void waitUntilReady() {
        synchronized (frameLock) {
            while (!ready) {
                try {
                    frameLock.wait();
                } catch (InterruptedException ie) {
                }
            }
        }
    }

    /**
     * Null until run() has started; call waitUntilReady first.
     */
    public BgiRenderHandler getHandler() {
        return handler;
    }

    /**
     * Static, so the version can be read without a running thread.
     */
    public static String getVersion() {
        return ImageRenderNative.nativeGetVersion();
    }

    /**
     * Bound to the render thread's looper. Send methods may be called from any thread, and their
     * messages are handled one at a time in the order sent.
     */
    public class BgiRenderHandler extends Handler {
        private static final int MSG_SURFACE_AVAILABLE = 0;
        private static final int MSG_SURFACE_CHANGED = 1;
        private static final int MSG_SURFACE_DESTROYED = 2;
        private static final int MSG_SHUTDOWN = 3;
        private static final int MSG_STOP = 4;

        private static final int MSG_SHOW_BG_IMAGE = 12;
        private static final int MSG_TRANS_BG_IMAGE = 13;
        private static final int MSG_SET_BG_EFFECT = 14;

        private static final int MSG_PLAY = 15;
        private static final int MSG_PAUSE = 16;
        private static final int MSG_SPEED = 17;

        private static final int MSG_LOAD_BG_IMAGE = 18;

        private String tag = BgiRenderHandler.class.getSimpleName();

        /**
         * Weak so queued messages do not keep the thread alive; handleMessage ignores a message
         * whose owner is gone.
         */
        private WeakReference<BgiRenderThread> owner;

        public BgiRenderHandler(BgiRenderThread owner) {
            this.owner = new WeakReference<BgiRenderThread>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            BgiRenderThread thread = owner.get();
            if (thread == null) {
                Log.w(tag, "RenderHandler.handleMessage: weak ref is null");
                return;
            }

            switch (what) {
                case MSG_SURFACE_AVAILABLE:
                    Bundle bundle = msg.getData();
                    int width = bundle.getInt("width");
                    int height = bundle.getInt("height");
                    thread.onSurfaceAvailable((SurfaceTexture) msg.obj, msg.arg1 != 0, width, height);
                    break;
                case MSG_SURFACE_CHANGED:
                    thread.onSurfaceChanged(msg.arg1, msg.arg2);
                    break;
                case MSG_SURFACE_DESTROYED:
                    thread.onSurfaceDestroyed();
                    break;
                case MSG_SHUTDOWN:
                    thread.shutdown();
                    break;
                case MSG_STOP:
                    thread.onStopMessage();
                    break;
                case MSG_SHOW_BG_IMAGE:
                {
                    Bundle showBgImageBundle = msg.getData();
                    String path = showBgImageBundle.getString("path");
                    boolean show = showBgImageBundle.getBoolean("show");

                    if (show) {
                        thread.processBgiCommand(2001, path);
                    } else {
                        thread.processBgiCommand(2002, "");
                    }
                }
                break;
                case MSG_TRANS_BG_IMAGE:
                {
                    Bundle transBgImageBundle = msg.getData();
                    thread.transitionBgImage(
                            transBgImageBundle.getInt("actionTag"),
                            transBgImageBundle.getString("path"),
                            transBgImageBundle.getFloat("duration"));
                }
                break;
                case MSG_SET_BG_EFFECT:
                {
                    Bundle setBgEffectBundle = msg.getData();
                    thread.setBgImageEffect(
                            setBgEffectBundle.getInt("actionTag"),
                            setBgEffectBundle.getFloat("duration"),
                            setBgEffectBundle.getFloat("zoom"),
                            setBgEffectBundle.getString("path"));
                }
                break;
                case MSG_PLAY:
                    thread.pause();
                    break;
                case MSG_PAUSE:
                    thread.resumeRender();
                    break;
                case MSG_SPEED:
                    Bundle msgBundle = msg.getData();
                    float speed = msgBundle.getFloat("speed");
                    thread.setSpeed(speed);
                    break;
                // Loads with action 2001, drawing at once if paused; only the path is read from
                // the bundle.
                case MSG_LOAD_BG_IMAGE:
                    Bundle showBgImageBundle = msg.getData();
                    String path = showBgImageBundle.getString("path");
                    thread.renderBgiCommandFrame(2001, path);
                    break;
            }
        }

        public void sendStop() {
            if (isOwnerAlive()) {
                sendMessage(obtainMessage(MSG_STOP));
            }
        }

        /**
         * True only while the owning thread runs, so send methods post nothing after run()
         * returns.
         */
        private boolean isOwnerAlive() {
            return owner != null && owner.get().isAlive();
        }

        /**
         * Writes the outer thread's stopRequested; the quit happens on the next timer tick.
         */
        public void markQuit() {
            if (isOwnerAlive()) {
                stopRequested = true;
            }
        }

        public void sendSurfaceAvailable(SurfaceTexture surfaceTexture, boolean makeCurrent, int width, int height) {
            if (isOwnerAlive()) {
                Bundle bundle = new Bundle();
                bundle.putInt("width", width);
                bundle.putInt("height", height);

                Message message = obtainMessage(MSG_SURFACE_AVAILABLE);
                message.setData(bundle);

                // makeCurrent goes in arg1 as 1 or 0, the texture in obj and the size in the
                // Bundle.
                message.arg1 = makeCurrent ? 1 : 0;
                message.arg2 = 0;
                message.obj = surfaceTexture;

                sendMessage(message);
            }
        }

        public void sendSurfaceDestroyed() {
            if (isOwnerAlive()) {
                sendMessage(obtainMessage(MSG_SURFACE_DESTROYED));
            }
        }

        /**
         * format is ignored; the size goes in arg1 and arg2.
         */
        public void sendSurfaceChanged(int format, int width, int height) {
            if (isOwnerAlive()) {
                sendMessage(obtainMessage(MSG_SURFACE_CHANGED, width, height));
            }
        }

        public void sendShowBgImage(String path) {
            if (isOwnerAlive()) {
                Bundle bundle = new Bundle();
                bundle.putString("path", path);

                // show is true only for a non-null, non-empty path, so an empty path acts as a
                // hide.
                if (path != null && !path.isEmpty()) {
                    bundle.putBoolean("show", true);
                } else {
                    bundle.putBoolean("show", false);
                }

                Message message = obtainMessage(MSG_SHOW_BG_IMAGE);
                message.setData(bundle);

                sendMessage(message);
            }
        }

        /**
         * Builds the same message as sendShowBgImage with an empty path.
         */
        public void sendHideBgImage() {
            if (isOwnerAlive()) {
                Bundle bundle = new Bundle();
                bundle.putString("path", "");
                bundle.putBoolean("show", false);

                Message message = obtainMessage(MSG_SHOW_BG_IMAGE);
                message.setData(bundle);

                sendMessage(message);
            }
        }

        public void sendLoadBgImage(String path) {
            // Null or empty paths are ignored; the show flag is written but not read by
            // MSG_LOAD_BG_IMAGE.
            if (isOwnerAlive() && path != null && !path.equals("")) {
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                bundle.putBoolean("show", true);

                Message message = obtainMessage(MSG_LOAD_BG_IMAGE);
                message.setData(bundle);

                sendMessage(message);
            }
        }

        public void sendTransBgImage(int action, String path, float duration) {
            // Null or empty paths are dropped before any message is built.
            if (isOwnerAlive() && path != null && !path.equals("")) {
                Bundle bundle = new Bundle();
                bundle.putInt("actionTag", action);
                bundle.putString("path", path);
                bundle.putFloat("duration", duration);

                Message message = obtainMessage(MSG_TRANS_BG_IMAGE);
                message.setData(bundle);

                sendMessage(message);
            }
        }

        public void sendBgImageEffect(int actionTag, float duration, float zoom, String path) {
            if (isOwnerAlive()) {
                Bundle bundle = new Bundle();
                bundle.putInt("actionTag", actionTag);
                bundle.putFloat("duration", duration);
                bundle.putFloat("zoom", zoom);
                // The path may be null or empty here; setBgImageEffect turns either into null for
                // the native call.
                bundle.putString("path", path);

                Message message = obtainMessage(MSG_SET_BG_EFFECT);
                message.setData(bundle);

                sendMessage(message);
            }
        }

        public void sendPlay() {
            if (isOwnerAlive()) {
                sendMessage(obtainMessage(MSG_PLAY));
            }
        }

        public void sendPause() {
            if (isOwnerAlive()) {
                sendMessage(obtainMessage(MSG_PAUSE));
            }
        }

        public void sendSpeed(float speed) {
            if (isOwnerAlive()) {
                // Negative speeds are dropped; others reach setSpeed, which does nothing.
                if (speed < 0) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putFloat("speed", speed);

                Message message = obtainMessage(MSG_SPEED);
                message.setData(bundle);

                sendMessage(message);
            }
        }

        // Does nothing
        public void noOp(String str) {

        }
    }
}
