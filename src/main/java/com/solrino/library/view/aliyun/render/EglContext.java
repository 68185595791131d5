/*
 * Opens the default EGL display, picks one config with 8 bits per RGBA channel that OpenGL ES 2
 * can use on both window and pbuffer surfaces, and creates an ES 2 context on it. The three
 * package-private fields are read by renderers in this package to create and bind surfaces. Any
 * failed step throws a RuntimeException from the constructor, and release tears the setup down
 * again.
 */
package com.solrino.library.view.aliyun.render;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/**
 * EGL 显示与 OpenGL ES 2 上下文，供渲染器创建绘制表面
 */
public class EglContext {

    final EGLDisplay display;
    final EGLConfig config;
    final EGLContext context;

    public EglContext() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        // Major and minor versions are written into the two slots of one array.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        // The surface type includes both window and pbuffer bits, so BaseRenderer can create
        // either kind with this single config.
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for at most one match; a call that succeeds but finds none still counts as a
        // failure.
        if (!EGL14.eglChooseConfig(display, attribList, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] == 0) {
            throw new RuntimeException("unable to find a suitable EGLConfig");
        }
        config = configs[0];
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // EGL_NO_CONTEXT as the share context means this context shares objects with no other.
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        if (context == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("unable to create EGL context");
        }
    }

    public void release() {
        // The context is unbound from this thread before it is destroyed, then the thread's EGL
        // state is released and the display terminated; none of these results are checked.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(display);
    }
}
