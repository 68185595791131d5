/*
 * Runs a looper thread that owns one EGL context and drives a native actor renderer. Other threads
 * reach it only through ActorRenderHandler, whose send methods pack arguments into Messages;
 * handleMessage then calls the thread's methods on the looper. A Timer posts MSG_STOP about every
 * 33 ms. Each of those messages draws one frame, unless rendering is paused or a quit was marked,
 * in which case the looper ends and run() tears down the timer and GL state. Callers start the
 * thread and call waitUntilReady before using getHandler, and nothing is drawn until a surface has
 * been delivered.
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

public class ActorRenderThread extends Thread {
    private final static String TAG = "RenderTest002";

    private Context context;
    private ActorRenderHandler handler;
    private EglCore glCore;
    private EglWindowSurface eglSurface;
    /**
     * Guards ready; run() notifies on it once the handler exists, which lets waitUntilReady
     * return.
     */
    private Object frameLock = new Object();
    /**
     * Held while the EGL window surface and the native renderer are created, used or released.
     */
    private Object surfaceLock = new Object();
    private boolean ready = false;
    /**
     * The timer period is 1000 / frameRate in integer milliseconds, so 30 gives 33 ms.
     */
    private int frameRate = 30;

    /**
     * Created lazily by the first frame drawn with a surface, and set back to null in releaseGl.
     */
    private RenderNative nativeRender = null;
    private String assetsPath = "/sdcard/tmp2/";

    private boolean paused = false;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Set through ActorRenderHandler.markQuit; the next timer message then quits the looper
     * instead of drawing.
     */
    private boolean stopRequested = false;

    private SurfaceTexture surfaceTexture = null;
    private int width;
    private int height;

    /**
     * frameCount, fpsWindowStart and elapsedMillis are read and written only by updateFrameRate.
     */
    private int frameCount = 0;
    private long fpsWindowStart = 0;
    private long elapsedMillis = 0;

    public ActorRenderThread(Context context) {
        this.context = context;
    }

    public void setAssetsPath(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    @Override
    public void run() {
        // The looper must exist before the handler is built, because a Handler binds to the
        // current thread's looper.
        Looper.prepare();
        handler = new ActorRenderHandler(this);
        // After this, getHandler is non-null and waitUntilReady returns. Messages sent from now on
        // wait in the queue until Looper.loop runs, so glCore below already exists when they are
        // handled.
        synchronized (frameLock) {
            ready = true;
            frameLock.notify();
        }

        glCore = new EglCore(null, 0);

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread and only posts a message, so every draw still
                // happens on this looper thread.
                getHandler().sendStop();
            }
        };

        // The first tick fires at once, then one fires every 1000 / 30 = 33 ms.
        timer.schedule(timerTask, 0, 1000 / frameRate);

        // Blocks here handling messages until onStopMessage or shutdown quits the looper.
        Looper.loop();

        Log.d(TAG, "looper quit");

        // Stops further ticks from posting to a handler whose looper has ended.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        // GL teardown runs on this thread, after the loop and under the same context that drew the
        // frames.
        releaseGl();

        synchronized (frameLock) {
            ready = false;
        }
    }

    /**
     * Releases any previous eglSurface and its Surface before replacing it. The stored size is what
     * later frames use for the viewport.
     */
    public void onSurfaceAvailable(SurfaceTexture surfaceTexture, boolean makeCurrent, int width, int height) {
        synchronized (surfaceLock) {
            Log.e(TAG, "surfaceAvailable start-01");
            // Kept so that releaseGl can release the texture at teardown.
            this.surfaceTexture = surfaceTexture;

            this.width = width;
            this.height = height;

            if (eglSurface != null) {
                eglSurface.release();
            }
            eglSurface = new EglWindowSurface(glCore, new Surface(surfaceTexture), true);
            // Made current before glViewport, because the viewport applies to the context current
            // on this thread.
            eglSurface.makeCurrent();
            GLES20.glViewport(0, 0, width, height);

            Log.e(TAG, "surfaceAvailable start-02");
        }
    }

    /**
     * Stores the size that later frames use; the viewport call here acts on whatever context is
     * current.
     */
    public void onSurfaceChanged(int width, int height) {
        Log.e(TAG, "surfaceChanged,width:" + String.valueOf(width) + ",height:" + String.valueOf(height));
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Handles each timer tick. A marked quit is checked before pause, so a paused renderer still
     * shuts down on the next tick.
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
     * Draws one frame under surfaceLock: makes the surface current, sets the viewport to the
     * stored size, clears to transparent black, advances the native renderer and swaps. With no
     * surface yet it does nothing.
     */
    private void renderFrame() {
        synchronized (surfaceLock) {
            if (eglSurface != null) {
                eglSurface.makeCurrent();
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                // The native renderer receives the size and assetsPath as they stand at the first
                // frame; these native setters are called only here.
                if (nativeRender == null) {
                    nativeRender = new RenderNative();
                    nativeRender.nativeInit(nativeRender.getUuid());
                    nativeRender.nativeSetViewSize(nativeRender.getUuid(), this.width, this.height);

                    nativeRender.nativeSetAssetsPath(nativeRender.getUuid(), assetsPath);
                }

                // The 33 matches the 33 ms timer period.
                nativeRender.nativeOnFrame(nativeRender.getUuid(), 33);

                updateFrameRate();

                if (eglSurface != null)
                    eglSurface.swapBuffers();
            }
        }
    }

    /**
     * Counts frames in one-second windows. Once more than 1000 ms have passed since
     * fpsWindowStart, the window restarts at zero. Within a window, frameCount grows only while
     * elapsedMillis * 40 is at least frameCount * 1000; at 500 ms, for example, it can reach 21
     * and no more. The first call sees fpsWindowStart as 0 and so always opens a window.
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
     * Reached through MSG_SHUTDOWN on the render thread. The quit takes effect as soon as the
     * message is handled, rather than on the next tick as with markQuit, and it leads run() into
     * cleanup.
     */
    public void shutdown() {
        Log.d(TAG, "shutdown");
        Looper.myLooper().quit();
    }

    /**
     * Only logs; GL objects stay until releaseGl at the end of run().
     */
    public void onSurfaceDestroyed() {
        Log.e(TAG, "surfaceDestroyed");
    }

    //粒子效果
    public void showParticle(int particleType, float particleRV) {
        // Dropped until the first frame has created the native renderer.
        if (nativeRender != null) {
            nativeRender.nativeShowParticle(nativeRender.getUuid(), particleType, particleRV);
        }
    }

    //实体
    public void processActorCommand(int action, String path, float para) {
        if (nativeRender != null) {
            nativeRender.nativeProcActorCmd(nativeRender.getUuid(), action, path, para);
        }
    }

    /**
     * While paused, applies the command and draws one frame at once, so the result shows without
     * the timer loop. Otherwise the command is passed on and the next tick shows it. In the paused
     * branch, nothing is applied if no native renderer exists yet.
     */
    public void renderActorCommandFrame(int action, String path, float para) {
        if (paused) {
            synchronized (surfaceLock) {
                if (eglSurface != null) {
                    eglSurface.makeCurrent();
                    GLES20.glViewport(0, 0, width, height);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                    if (nativeRender != null) {
                        nativeRender.nativeProcActorCmd(nativeRender.getUuid(), action, path, para);
                        nativeRender.nativeOnFrame(nativeRender.getUuid(), 33);
                    }

                    if (eglSurface != null) {
                        eglSurface.swapBuffers();
                    }
                }
            }
        } else {
            processActorCommand(action, path, para);
        }
    }

    /**
     * Only the flag changes; the timer keeps posting ticks, and onStopMessage skips them.
     */
    public void pause() {
        this.paused = true;
    }

    public void resumeRender() {
        this.paused = false;
    }

    public void setRenderSpeed(float renderSpeedRV) {
        if (nativeRender != null) {
            nativeRender.nativeSetRenderSpeed(nativeRender.getUuid(), renderSpeedRV);
        }
    }

    /**
     * Makes the surface current first, so the native renderer frees its GL resources with its
     * context bound. Then the EGL surface, the texture and finally the EGL core are released. If
     * no surface ever arrived, only the core is released.
     */
    private void releaseGl() {
        synchronized (surfaceLock) {
            if (eglSurface != null) {
                GlTrace.log("releaseGl start 01");
                Log.d(TAG, "releaseGl start 02");

                eglSurface.makeCurrent();

                if (nativeRender != null) {
                    nativeRender.nativeRelease(nativeRender.getUuid());
                    nativeRender = null;
                }

                GlTrace.log("releaseGl done 01");
                Log.d(TAG, "releaseGl done 02");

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
     * Blocks until run() has created the handler; an interrupt is swallowed and the loop waits
     * again.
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
     * Null until run() has begun, so call waitUntilReady first.
     */
    public ActorRenderHandler getHandler() {
        return handler;
    }

    public String getVersion() {
        return RenderNative.nativeGetVersion();
    }

    /**
     * Bound to the render thread's looper. Its send methods may be called from any thread, and
     * each becomes one message handled in order.
     */
    public class ActorRenderHandler extends Handler {
        private static final int MSG_SURFACE_AVAILABLE = 0;
        private static final int MSG_SURFACE_CHANGED = 1;
        private static final int MSG_SURFACE_DESTROYED = 2;
        private static final int MSG_SHUTDOWN = 3;
        private static final int MSG_STOP = 4;

        private static final int MSG_RESERVED_5 = 5; //预留
        private static final int MSG_RESERVED_6 = 6; //预留
        private static final int MSG_RESERVED_7 = 7; //预留
        private static final int MSG_RESERVED_8 = 8; //预留

        private static final int MSG_PARTICLE = 9;
        private static final int MSG_ACTOR_CMD = 10;

        private static final int MSG_PLAY = 15;
        private static final int MSG_PAUSE = 16;
        private static final int MSG_SPEED = 17;

        private static final int MSG_LOAD_ACTOR = 18;

        private String tag = ActorRenderHandler.class.getSimpleName();

        /**
         * Held weakly so queued messages do not keep the thread object alive; handleMessage drops
         * a message once the reference is cleared.
         */
        private WeakReference<ActorRenderThread> owner;

        public ActorRenderHandler(ActorRenderThread owner) {
            this.owner = new WeakReference<ActorRenderThread>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            ActorRenderThread thread = owner.get();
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
                case MSG_PARTICLE:
                    Bundle particleBundle = msg.getData();
                    thread.showParticle(
                            particleBundle.getInt("particleType"),
                            particleBundle.getFloat("speed"));
                    break;
                case MSG_ACTOR_CMD:
                {
                    Bundle actorBundle = msg.getData();
                    thread.processActorCommand(
                            actorBundle.getInt("actionTag"),
                            actorBundle.getString("path"),
                            actorBundle.getFloat("duration"));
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
                    thread.setRenderSpeed(speed);
                    break;
                // Uses action 1001, the same value sendLoadActor writes; only the path is read
                // back from the bundle.
                case MSG_LOAD_ACTOR:
                    thread.renderActorCommandFrame(
                            1001,
                            msg.getData().getString("path"),
                            0.0f);
                    break;
            }
        }

        public void sendStop() {
            if (isOwnerAlive()) {
                sendMessage(obtainMessage(MSG_STOP));
            }
        }

        /**
         * True only while the owning thread is running, so every send method does nothing after
         * run() returns.
         */
        private boolean isOwnerAlive() {
            return owner != null && owner.get().isAlive();
        }

        /**
         * Writes the outer thread's stopRequested, so the looper quits on the next timer tick
         * rather than immediately.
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

                // makeCurrent travels as 1 or 0 in arg1, the size in the Bundle and the texture in
                // obj.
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
         * format is not sent; width and height travel in arg1 and arg2.
         */
        public void sendSurfaceChanged(int format, int width, int height) {
            if (isOwnerAlive()) {
                sendMessage(obtainMessage(MSG_SURFACE_CHANGED, width, height));
            }
        }

        public void sendParticle(int particleType, float particleRV) {
            if (isOwnerAlive()) {
                Bundle bundle = new Bundle();
                bundle.putInt("particleType", particleType);
                bundle.putFloat("speed", particleRV);

                Message message = obtainMessage(MSG_PARTICLE);
                message.setData(bundle);

                sendMessage(message);
            }
        }

        public void sendActorCommand(int action, String path, float para) {
            if (isOwnerAlive()) {
                Bundle bundle = new Bundle();

                // A null path is sent as an empty string.
                bundle.putString("path", path == null ? "" : path);
                bundle.putInt("actionTag", action);
                bundle.putFloat("duration", para);

                Message message = obtainMessage(MSG_ACTOR_CMD);
                message.setData(bundle);

                sendMessage(message);
            }
        }

        public void sendLoadActor(String path) {
            // Null or empty paths are ignored. actionTag and duration are written, but
            // handleMessage reads only the path.
            if (isOwnerAlive() && path != null && !path.equals("")) {
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                bundle.putInt("actionTag", 1001);
                bundle.putFloat("duration", 0.0f);

                Message message = obtainMessage(MSG_LOAD_ACTOR);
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
                // A negative speed is dropped without sending a message.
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
    }
}
