/*
 * Binds a BaseRenderer to either a Surface or a SurfaceTexture as its EGL drawing target. Only the
 * Surface constructor keeps a reference, so only that form can be moved to another EglContext
 * through setRenderer. release frees the EGL side first and then frees the Surface only when the
 * caller handed over ownership.
 */
package com.solrino.library.view.aliyun.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class SurfaceRenderer extends BaseRenderer {

    private Surface surface;
    private boolean ownsSurface;

    public SurfaceRenderer(EglContext eglContext, Surface surface, boolean ownsSurface) {
        super(eglContext);
        setSurface(surface);
        this.surface = surface;
        this.ownsSurface = ownsSurface;
    }

    public SurfaceRenderer(EglContext eglContext, SurfaceTexture surface) {
        super(eglContext);
        setSurface(surface);
    }

    public void release() {
        releaseEgl();
        // Null for the SurfaceTexture form and after an earlier release, so a repeated release
        // skips the surface step.
        if (surface != null) {
            if (ownsSurface) {
                surface.release();
            }
            surface = null;
        }
    }

    public void setRenderer(EglContext eglContext) {
        if (this.surface == null) {
            throw new RuntimeException("not yet implemented for SurfaceTexture");
        }

        // The context is swapped before setSurface so that the kept surface is bound to the new
        // context.
        this.eglContext = eglContext;
        setSurface(this.surface);
    }

}
