/*
 * Wraps one EGL window surface created from EglCore's config for a given Surface, and forwards
 * makeCurrent and swapBuffers to EglCore with it. release destroys the EGL surface and drops the
 * Surface, releasing it only when the owner asked for that.
 */
package com.solrino.live.mediarender.render.gl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * 绘制到 Surface 的 EGL 窗口 surface. releaseSurface 为 true 时 release 也释放传入的 Surface.
 */
public class EglWindowSurface {
    private final EglCore eglCore;
    private EGLSurface eglSurface;
    private Surface surface;
    private final boolean releaseSurface;

    public EglWindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        this.eglSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    public void release() {
        // Setting the field to EGL_NO_SURFACE afterwards makes a second release skip the destroy.
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            eglCore.releaseSurface(eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
        if (surface != null) {
            if (releaseSurface) {
                surface.release();
            }
            // Dropped even when not released, because the caller still owns it.
            surface = null;
        }
    }
}
