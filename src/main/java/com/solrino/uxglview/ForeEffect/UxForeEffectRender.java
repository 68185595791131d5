/*
 * Renders the native effect onto a SurfaceTexture from a java.util.Timer. The constructor creates
 * the native object and starts a helper thread that schedules a task every 20 ms. The first task
 * run sets up EGL inside drawFrame, so the context belongs to the timer's thread, where every
 * later frame also runs. The task, sendCommand and viewDestroy all lock this instance, so commands
 * and teardown never overlap a frame. viewDestroy cancels the timer, then releases the native and
 * EGL resources.
 */
package com.solrino.uxglview.ForeEffect;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class UxForeEffectRender {

    private UxForeEffectNative mNativeRender = null;

    private EGLSurface mEglSurface;
    private EGLContext mEglContext;
    private EGLDisplay mEglDisplay;
    private EGL10 mEgl;
    private GL11 mGl;

    private static final String TAG = "UxForeEffectRender";
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    /**
     * Becomes true only after initGL yields a GL object; until then each drawFrame call retries
     * the setup.
     */
    boolean mIsReady = false;

    private SurfaceTexture mSurface = null;
    /**
     * Lives only long enough to create and schedule the timer; frames run on the Timer's own
     * thread.
     */
    private Thread mRenderThread = null;

    /**
     * Created on the helper thread and cancelled and nulled in viewDestroy.
     */
    private Timer mRenderTimer = null;
    private TimerTask mRenderTimeTask = null;

    private void checkCurrent() {
        if (!mEglContext.equals(mEgl.eglGetCurrentContext())
                || !mEglSurface.equals(mEgl.eglGetCurrentSurface(EGL10.EGL_DRAW))) {
            checkEglError();
            if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
                throw new RuntimeException("eglMakeCurrent failed "
                        + GLUtils.getEGLErrorString(mEgl.eglGetError()));
            }
            checkEglError();
        }
    }

    private void checkEglError() {
        int error = mEgl.eglGetError();
        if (error != EGL10.EGL_SUCCESS) {
            Log.e(TAG, "EGL error = 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Needs mGl to be set; drawFrame calls it only after initialization succeeded.
     */
    private void checkGlError() {
        int error = mGl.glGetError();
        if (error != GL10.GL_NO_ERROR) {
            Log.e(TAG, "GL error = 0x" + Integer.toHexString(error));
        }
    }

    public UxForeEffectRender( SurfaceTexture surfaceTexture ){
        mSurface = surfaceTexture;
        mNativeRender = new UxForeEffectNative();
        // The native object exists before any frame is scheduled.
        mNativeRender.onViewCreate("/storage/emulated/0/Ux3D");

        if(mRenderThread == null)
        {
            mRenderThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if(mRenderTimer == null){
                        mRenderTimer = new Timer();
                    }

                    if(mRenderTimeTask == null){
                        mRenderTimeTask = new TimerTask() {
                            @Override
                            public void run() {
                                // Uses the same monitor as sendCommand and viewDestroy. The null
                                // check inside it stops frames once viewDestroy has released the
                                // native object.
                                synchronized(UxForeEffectRender.this){
                                    if (mNativeRender != null) {
                                        drawFrame(false);
                                    }
                                }
                            }
                        };
                    }

                    if(mRenderTimer != null && mRenderTimeTask != null){
                        // The first run happens at once, then runs repeat with a fixed 20 ms
                        // delay, about 50 per second. A slow frame pushes later ones back rather
                        // than bunching them.
                        mRenderTimer.schedule(mRenderTimeTask, 0, 20);
                    }
                }
            });
        }
        mRenderThread.start();
    }

    /**
     * Forwards the size on the caller's thread; does nothing after viewDestroy has nulled the
     * native object.
     */
    public void viewChanged( int width, int height ){
        if(mNativeRender != null)
        {
            mNativeRender.onViewChanged( width, height );
        }
    }

    /**
     * isLight = true clears to an opaque near-white; false clears to black with alpha 0.01, so the
     * background stays almost see-through. The timer passes false. EGL is set up on the first
     * call, so later calls must come from that same thread.
     */
    public void drawFrame( boolean isLight ){
        if (!mIsReady) {
            initGL();
            // A bad native window leaves mGl null, so this frame is skipped and the setup is
            // retried on the next tick.
            if (mGl == null) {
                return;
            }
            mIsReady = true;
        }
        checkCurrent();
        if(isLight)
            GLES20.glClearColor(0.96f, 0.95f, 0.92f, 1.0f);
        else
            GLES20.glClearColor(0, 0, 0, 0.01f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        checkGlError();

        if(null != mNativeRender){
            mNativeRender.onDrawFrame();
        }

        if (mEgl != null && !mEgl.eglSwapBuffers(mEglDisplay, mEglSurface)) {
            Log.e(TAG, "cannot swap buffers!");
        }
    }


    /**
     * Same setup as in UxForeEffRenderThread, except a bad native window also destroys the new
     * context and nulls mGl. drawFrame reads a null mGl as not ready.
     */
    private void initGL() {

        mEgl = (EGL10) EGLContext.getEGL();

        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed "
                    + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }

        int versions[] = new int[2];
        if (!mEgl.eglInitialize(mEglDisplay, versions)) {
            throw new RuntimeException("eglInitialize failed "
                    + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }
        int configsCount[] = new int[1];
        EGLConfig configs[] = new EGLConfig[1];

        int configSpec[] = new int[]{
                12352, 4,
                12324, 8,
                12323, 8,
                12322, 8,
                12321, 8,
                12325, 0,
                12326, 0,
                12344
        };

        // Requests at most one config.
        if (!mEgl.eglChooseConfig(mEglDisplay, configSpec, configs, 1, configsCount)) {
            throw new IllegalArgumentException("eglChooseConfig failed "
                    + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }

        EGLConfig config = (configsCount[0] > 0) ? configs[0] : null;

        if (config == null) {
            throw new RuntimeException("eglConfig not initialized");
        }

        int attrib_list[] = new int[]{
                EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };

        mEglContext = mEgl.eglCreateContext(mEglDisplay, config,
                EGL10.EGL_NO_CONTEXT, attrib_list);

        checkEglError();

        mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, config, mSurface, null);

        checkEglError();

        // A bad native window is recoverable: releasing the context lets the next retry start
        // clean. Other errors throw.
        if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE) {
            int error = mEgl.eglGetError();
            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                Log.e(TAG, "eglCreateWindowSurface returned EGL10.EGL_BAD_NATIVE_WINDOW");
                mEgl.eglDestroyContext(mEglDisplay, mEglContext);
                mEglContext = null;
                mEglSurface = null;
                mGl = null;
                return;
            }
            throw new RuntimeException("eglCreateWindowSurface failed "
                    + GLUtils.getEGLErrorString(error));
        }

        if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            throw new RuntimeException("eglMakeCurrent failed "
                    + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }

        checkEglError();
        mGl = (GL11) mEglContext.getGL();
        checkEglError();
    }

    /**
     * Holding the instance lock keeps a command from interleaving with a frame. The command is
     * dropped after viewDestroy.
     */
    public void sendCommand( String command ){
        synchronized (this) {
            if (mNativeRender != null) {
                mNativeRender.onCommand(command);
            }
        }
    }

    /**
     * Cancelling the timer and task first stops further frames. Because the lock is held, a frame
     * in progress finishes before the native and EGL objects are released.
     */
    public void viewDestroy(){
        synchronized (this){
            if(mRenderTimer != null){
                mRenderTimer.cancel();
                mRenderTimer = null;
            }

            if( mRenderTimeTask!= null ){
                mRenderTimeTask.cancel();
                mRenderTimeTask = null;
            }

            if(mRenderThread != null){
                mRenderThread.interrupt();
                mRenderThread = null;
            }

            if(mNativeRender != null) {
                mNativeRender.onViewDestroy();
                mNativeRender = null;
            }

            // The surface is destroyed before the context; the display and EGL references are then
            // cleared.
            if (mEglSurface != null) {
                mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
                mEglSurface = null;
            }

            if (mEglContext != null) {
                mEgl.eglDestroyContext(mEglDisplay, mEglContext);
                mEglContext = null;
            }
            mEglDisplay = null;
            mEgl = null;
            mGl = null;
        }
    }
}
