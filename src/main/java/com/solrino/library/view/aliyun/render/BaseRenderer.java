/*
 * Holds one EGL drawing surface on a shared EglContext. setSurface builds a window surface from a
 * Surface or SurfaceTexture, and setSize builds an off-screen pbuffer of the given size; each
 * destroys any previous surface first. makeCurrent binds that surface for both drawing and
 * reading, and swapBuffers presents it, while the context itself is left to its owner.
 */
package com.solrino.library.view.aliyun.render;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * 渲染器基类：在 {@link EglContext} 上持有一个绘制表面（窗口或离屏）
 */
public class BaseRenderer {

    protected EglContext eglContext;
    /**
     * EGL_NO_SURFACE marks that no surface exists, which releaseSurface checks before destroying
     * anything.
     */
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public BaseRenderer(EglContext eglContext) {
        this.eglContext = eglContext;
    }

    /** 以 Surface 或 SurfaceTexture 为窗口表面 */
    protected void setSurface(Object surface) {
        releaseSurface();
        // Only the terminator, so no window surface attributes are requested.
        int[] attribs = {EGL14.EGL_NONE};
        eglSurface = EGL14.eglCreateWindowSurface(eglContext.display, eglContext.config, surface, attribs, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("eglCreateWindowSurface failed");
        }
    }

    /** 离屏表面 */
    protected void setSize(int width, int height) {
        releaseSurface();
        int[] attribs = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        eglSurface = EGL14.eglCreatePbufferSurface(eglContext.display, eglContext.config, attribs, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("eglCreatePbufferSurface failed");
        }
    }

    /**
     * Call after setSurface or setSize; a failed bind is raised as a RuntimeException rather than
     * returned.
     */
    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(eglContext.display, eglSurface, eglSurface, eglContext.context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public boolean swapBuffers() {
        // Returns the EGL result instead of throwing, so the caller decides what a failed swap
        // means.
        return EGL14.eglSwapBuffers(eglContext.display, eglSurface);
    }

    private void releaseSurface() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglContext.display, eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    /** 释放绘制表面（上下文归 EglContext 的持有者释放） */
    protected void releaseEgl() {
        releaseSurface();
    }
}
