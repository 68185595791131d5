/*
 * Drives an OpenGL ES 2.0 surface for a SurfaceTexture through a native renderer, redrawing every
 * 30 ms. start only schedules a Timer, so the EGL context is created on the timer's thread during
 * the first frame, and every GL call, including the queued draw and release tasks, runs there.
 * Other threads hand work over through queueDrawTask and queueReleaseTask. Each frame clears the
 * screen, runs the draw tasks, advances the animations and sends their state as JSON, lets the
 * native side draw, swaps buffers and then runs the release tasks.
 */
package com.solrino.avgrela;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL11;

import org.json.JSONObject;

public class GlRenderThread extends Thread {
    /**
     * Attribute keys used to request an OpenGL ES 2 context and a config that supports it.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 12440;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private static final String TAG = GlRenderThread.class.getName();

    private EGL10 egl10;
    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;
    private SurfaceTexture surfaceTexture;
    private GL11 gl11;

    /**
     * Filled from any thread and drained by renderFrame on the timer thread; each queue's own
     * monitor guards it.
     */
    private final Queue<Runnable> drawTasks;

    private Timer refreshTimer = null;
    private TimerTask refreshTask = null;
    /**
     * Set after the first frame's initEgl call so setup runs only once, even when setup returned
     * early without a surface.
     */
    boolean initialized = false;

    private AnimationManager animationManager = new AnimationManager();

    private UxAVGTransAni nativeRenderer = null;
    private boolean hasBackground = false;
    private int backgroundColor = 0;

    /**
     * -1 outside a frame cycle. clearToColor sets it to STATE_IDLE, playAnimation sets it to
     * STATE_RUNNING, and each frame resets it to -1 at its end.
     */
    private int animationStatus = -1;
    private final Queue<Runnable> releaseTasks;

    /**
     * Creates the native renderer and passes it the view size on the calling thread, before any
     * EGL context exists.
     */
    public GlRenderThread(final Context context, final SurfaceTexture texture, int width, int height) {
        surfaceTexture = texture;
        drawTasks = new LinkedList<>();
        releaseTasks = new LinkedList<>();
        nativeRenderer = new UxAVGTransAni();
        nativeRenderer.onViewChange(width, height);
        Log.e(TAG, String.valueOf(width) + "," + String.valueOf(height));
    }

    @Override
    public void run() {
        // This thread's own run returns right after scheduling; frames keep running on the Timer's
        // thread until release cancels it.
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                renderFrame();
            }
        };
        refreshTimer.schedule(refreshTask, 30L, 30L);
    }

    private void renderFrame() {
        if (!initialized) {
            initEgl();
            initialized = true;
        }

        if (hasBackground) {
            if (backgroundColor != 0) {
                // Channels are divided by 256, so 255 becomes about 0.996; a color of 0 selects
                // the fixed light tone below instead of black.
                GLES20.glClearColor(Color.red(backgroundColor) / 256f, Color.green(backgroundColor) / 256f, Color.blue(backgroundColor) / 256f, 1.0f);
            } else {
                GLES20.glClearColor(0.96f, 0.95f, 0.92f, 1f);
            }
        } else {
            GLES20.glClearColor(0, 0, 0, 1);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Draw tasks run after the clear and before the native draw, so a texture or clear request
        // queued by another thread takes effect in this frame.
        drainQueue(drawTasks);

        if (animationManager != null) {
            if (animationManager.isAnimating()) {
                // Steps by 30 ms to match the timer period.
                animationManager.advanceAll(30);
                String jsonVal = "[]";
                if (animationManager != null) {
                    jsonVal = animationManager.toJson();
                }
                // An empty array means every item is idle, so the native side is not updated.
                if (!jsonVal.equals("[]")) {
                    nativeRenderer.onUpdateAniInfo(jsonVal);
                }
            }
        }

        nativeRenderer.onDrawFrame();
        checkEglError();
        if (egl10 != null) {
            if (!egl10.eglSwapBuffers(eglDisplay, eglSurface)) {
                Log.e(TAG, "cannot swap buffers!");
            }
        }

        // Release tasks run after the swap so the last frame is presented before EGL is torn down.
        drainQueue(releaseTasks);
        animationStatus = -1;
    }

    /**
     * Creates the EGL display, an RGBA8888 config with no depth or stencil, an ES 2 context and a
     * window surface on the SurfaceTexture, and makes them current on the calling thread. Most
     * failures throw. A bad native window is only logged, and the method returns with nothing made
     * current.
     */
    private void initEgl() {
        egl10 = (EGL10) EGLContext.getEGL();
        eglDisplay = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL10.EGL_NO_DISPLAY)
            throw new RuntimeException("eglGetDisplay failed " + GLUtils.getEGLErrorString(egl10.eglGetError()));

        int[] version = new int[2];
        if (!egl10.eglInitialize(eglDisplay, version)) {
            throw new RuntimeException("eglInitialize failed " + GLUtils.getEGLErrorString(egl10.eglGetError()));
        }
        int[] configsCount = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        int[] configSpec = new int[]{
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_NONE};
        if (!egl10.eglChooseConfig(eglDisplay, configSpec, configs, 1, configsCount)) {
            throw new IllegalArgumentException("eglChooseConfig failed " + GLUtils.getEGLErrorString(egl10.eglGetError()));
        }

        EGLConfig eglConfig = null;
        if (configsCount[0] > 0) {
            eglConfig = configs[0];
        }
        if (eglConfig == null) {
            throw new RuntimeException("eglConfig not initialized");
        }
        int[] attributes = new int[]{
                EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE};

        eglContext = egl10.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attributes);
        checkEglError();

        eglSurface = egl10.eglCreateWindowSurface(eglDisplay, eglConfig, surfaceTexture, null);
        checkEglError();

        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            int error = egl10.eglGetError();
            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                Log.e(TAG, "eglCreateWindowSurface returned EGL10.EGL_BAD_NATIVE_WINDOW");
                return;
            }
            throw new RuntimeException("eglCreateWindowSurface failed " + GLUtils.getEGLErrorString(error));
        }

        if (!egl10.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed " + GLUtils.getEGLErrorString(egl10.eglGetError()));
        }
        checkEglError();
        gl11 = (GL11) eglContext.getGL();
        checkEglError();
    }

    /**
     * Only logs. eglGetError also clears the pending error, so each check reports the errors
     * raised since the previous one.
     */
    private void checkEglError() {
        if (egl10 != null) {

            int error = egl10.eglGetError();
            if (error != EGL10.EGL_SUCCESS) {
                Log.e(TAG, "EGL error = 0x" + Integer.toHexString(error));
            }
        }
    }

    protected void queueDrawTask(final Runnable r) {
        synchronized (drawTasks) {
            drawTasks.add(r);
        }
    }

    /**
     * Holds the queue's monitor while running its tasks, so a thread queuing work waits until the
     * drain ends.
     */
    private void drainQueue(final Queue<Runnable> taskQueue) {
        synchronized (taskQueue) {
            Runnable task;
            while (!taskQueue.isEmpty()) {
                task = taskQueue.poll();
                task.run();
            }
        }
    }

    protected void queueReleaseTask(final Runnable r) {
        synchronized (releaseTasks) {
            releaseTasks.add(r);
        }
    }

    /**
     * Queues an upload of bmp as a new texture and hands its id, size and show flag to the native
     * renderer as JSON. The bitmap is recycled on the render thread after upload, so the caller
     * must not use it afterwards. An already recycled bitmap is skipped.
     */
    public void showBitmap(final Bitmap bmp, final boolean hasBg) {
        queueDrawTask(new Runnable() {
            @Override
            public void run() {
                hasBackground = false;
                if (bmp.isRecycled()) {
                    return;
                }
                int texID = uploadTexture(bmp, -1, false);

                JSONObject param = new JSONObject();
                try {
                    param.put("texID", texID);
                    param.put("texWidth", bmp.getWidth());
                    param.put("texHeight", bmp.getHeight());
                    param.put("show", hasBg ? 1 : 0);
                    bmp.recycle();
                } catch (Exception e) {
                }
                nativeRenderer.onUpdateTexture(param.toString());
            }
        });
    }

    /**
     * The color is stored at once, but the queued task reads animationStatus only when it runs. A
     * playAnimation call made before the next frame sets it to STATE_RUNNING, which keeps the new
     * animation from being finished.
     */
    public void clearToColor(int color) {
        animationStatus = AnimationItem.ItemState.STATE_IDLE;
        backgroundColor = color;
        queueDrawTask(new Runnable() {
            @Override
            public void run() {
                hasBackground = true;
                if (animationManager != null && animationStatus == AnimationItem.ItemState.STATE_IDLE) {
                    animationManager.finishAll();
                }
                nativeRenderer.onClearCanvas();
            }
        });
    }

    /**
     * Queued as a release task so teardown runs on the timer thread after the next frame's swap.
     * It destroys the native view, unbinds and destroys the surface and context, terminates the
     * display and cancels the timer so no further frames run.
     */
    public void release() {
        queueReleaseTask(new Runnable() {
            @Override
            public void run() {
                nativeRenderer.onViewDestroy();

                if (egl10 != null) {
                    egl10.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                }
                if (eglSurface != null) {
                    egl10.eglDestroySurface(eglDisplay, eglSurface);
                    eglSurface = null;
                }
                Log.e(TAG, "enter release state3");
                if (eglContext != null) {
                    egl10.eglDestroyContext(eglDisplay, eglContext);
                    eglContext = null;
                }
                if (egl10 != null && eglDisplay != null) {
                    egl10.eglTerminate(eglDisplay);
                }
                eglDisplay = null;
                egl10 = null;
                gl11 = null;
                Log.e(TAG, "enter release state4");
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
                if (refreshTask != null) {
                    refreshTask.cancel();
                    refreshTask = null;
                }
                Log.e(TAG, "enter release state5");
            }
        });
    }

    /**
     * With textureID -1, a new texture is created with linear filtering and edge clamping and
     * filled from the bitmap; otherwise the existing texture is overwritten from its origin.
     * Returns 0 for a recycled bitmap. Needs the GL context current on the calling thread.
     */
    private int uploadTexture(final Bitmap bitmap, int textureID, boolean recycle) {
        if (bitmap.isRecycled()) {
            return 0;
        }
        int[] names = new int[1];
        if (textureID == -1) {
            GLES20.glGenTextures(1, names, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, names[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR );
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            names[0] = textureID;
        }

        if (recycle) {
            bitmap.recycle();
        }
        return names[0];
    }

    /**
     * Marks the current frame as running so a pending clearToColor does not finish the item just
     * added.
     */
    public void playAnimation(AnimationItem item) {
        if (animationManager != null) {
            animationStatus = AnimationItem.ItemState.STATE_RUNNING;
            animationManager.addAnimation(item);
        } else {
            Log.e("UxAnimation", "animationManager is null");
        }
    }
}
