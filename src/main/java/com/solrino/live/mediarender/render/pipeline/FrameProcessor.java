/*
 * Single-method contract for a render step given texture size and two framebuffer ids.
 */
package com.solrino.live.mediarender.render.pipeline;

/**
 * 处理输入纹理, 返回输出纹理
 */
public interface FrameProcessor {
    int process(int inputTexId, int width, int height, int nextFboId, int fboId);
}
