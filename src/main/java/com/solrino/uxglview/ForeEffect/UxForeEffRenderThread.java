/*
 * A dedicated thread owns an EGL window surface on a SurfaceTexture and drives the native
 * renderer. The constructor creates the native object, then run() sets up an OpenGL ES 2 context.
 * It loops: clear to transparent, let native code draw, swap, sleep about 17 ms. Other threads
 * reach the native object only through viewChanged and dealCmd, which share mNativeLock with
 * teardown. viewDestroy only raises a flag, and the loop acts on it at the start of its next pass,
 * destroying the native side before releasing the EGL surface and context.
 */
package com.solrino.uxglview.ForeEffect;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL11;

public class UxForeEffRenderThread extends Thread {

    private EGLSurface mEglSurface;
    private EGLContext mEglContext;
    private EGLDisplay mEglDisplay;
    private EGL10 mEgl;
    private GL11 mGl;

    /**
     * Loop condition; cleared on teardown, or by initGL when the window surface cannot be created.
     */
    private boolean mIsRender = true;
    private static final String TAG = "UxForeEffRenderThread";

    private SurfaceTexture mSurface;
    private UxForeEffectNative mNativeRender = null;

    /**
     * EGL attribute key that initGL pairs with the value 2 to request an OpenGL ES 2 context.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    /**
     * Set by viewDestroy on another thread and read at the top of each loop pass, so teardown runs
     * on this thread, which holds the context.
     */
    private boolean mNeedRemoveAllRes = false;

    /**
     * Guards mNativeRender between teardown and the viewChanged/dealCmd callers, so no caller
     * reaches the native object after it is destroyed and nulled.
     */
    private final Object mNativeLock = new Object();

    /**
     * onViewCreate runs on the constructing thread before start(), which lets a caller forward
     * viewChanged right after construction.
     */
    public UxForeEffRenderThread(SurfaceTexture surfaceTexture) {
        mSurface = surfaceTexture;
        mNativeRender = new UxForeEffectNative();
        mNativeRender.onViewCreate("/storage/emulated/0/Ux3D");;
    }

    public void run() {

        // After an EGL_BAD_NATIVE_WINDOW failure mIsRender is false, so the loop is skipped and
        // only the cleanup below runs.
        initGL();

        while (mIsRender) {
            // Rebinds this thread's context and surface if another context or draw surface has
            // become current.
            checkCurrent();

            // Teardown comes before drawing, so no frame is drawn after onViewDestroy. Nulling
            // under the lock turns later dealCmd and viewChanged calls into no-ops.
            if(mNeedRemoveAllRes)
            {
                synchronized (mNativeLock) {
                    mNativeRender.onViewDestroy();
                    Log.e(TAG, "Free all resources ");
                    mNativeRender = null;
                }
                mNeedRemoveAllRes = false;
                mIsRender = false;

                // Leaves the loop at once; the EGL cleanup after the loop still runs.
                break;
            }

            // Alpha 0 keeps every pixel the native code leaves untouched transparent.
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            checkEglError();

            if(null != mNativeRender){
                mNativeRender.onDrawFrame();
            }

            if (mEgl != null && !mEgl.eglSwapBuffers(mEglDisplay, mEglSurface)) {
                Log.e(TAG, "cannot swap buffers!");
            }

            try {
                // A 17 ms pause gives at most about 58 frames per second, fewer once drawing time
                // is added. An interrupt only cuts one pause short.
                sleep(17);
            } catch (InterruptedException e) {

            }
        }

        // The surface is destroyed before the context. Both are null-checked because initGL may
        // have left them unset.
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

    /**
     * Creates the display, a config, an ES 2 context and a window surface, then makes them current
     * on the calling thread. A bad native window returns quietly; eglChooseConfig failure throws
     * IllegalArgumentException, and the other failures throw RuntimeException.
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

        // Asks for at most one matching config; configsCount reports whether any matched.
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

        // EGL_BAD_NATIVE_WINDOW logs, stops the render loop and returns. Any other error throws.
        if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE) {
            int error = mEgl.eglGetError();
            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                Log.e(TAG, "eglCreateWindowSurface returned EGL10.EGL_BAD_NATIVE_WINDOW");
                mEglSurface = null;
                mIsRender = false;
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
     * Only logs. eglGetError also resets the EGL error state, so each call reports the error left
     * by the EGL call just before it.
     */
    private void checkEglError() {
        int error = mEgl.eglGetError();
        if (error != EGL10.EGL_SUCCESS) {
            Log.e(TAG, "EGL error = 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Precondition: initGL has set mEglContext and mEglSurface, since both are dereferenced here.
     */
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

    /**
     * Callable from any thread; does nothing once the native object has been released.
     */
    public void viewChanged( int width, int height ){
        synchronized (mNativeLock) {
            if(mNativeRender != null)
            {
                mNativeRender.onViewChanged( width, height );
            }
        }
    }

    /**
     * Only raises the flag; the release itself happens on the render thread within about one frame
     * period.
     */
    public void viewDestroy(){
        mNeedRemoveAllRes = true;
    }

    public void viewPause() {

    }

    /**
     * Hands a command string, such as one from UxCmdBuilder, to native code under the lock. The
     * command is dropped after teardown.
     */
    public void dealCmd(String command) {
        synchronized (mNativeLock) {
            if(mNativeRender != null)
            {
                mNativeRender.onCommand( command );
            }
        }
    }
}
