/*
 * Renders into an EGL target with no visible surface, sized by setSize at construction; release
 * frees only the EGL resources.
 */
package com.solrino.library.view.aliyun.render;

/**
 * 离屏渲染(画到不可见的Surface上)
 */
public class OffscreenRenderer extends BaseRenderer {

    public OffscreenRenderer(EglContext eglContext, int width, int height) {
        super(eglContext);
        setSize(width, height);
    }

    public void release() {
        releaseEgl();
    }

}
