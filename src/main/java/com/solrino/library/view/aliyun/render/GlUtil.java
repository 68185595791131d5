/*
 * Creates a 2D OpenGL texture from a pixel buffer with linear filtering and edge clamping, and
 * returns its name. A GL context must be current on the calling thread, and the new texture is
 * left bound.
 */
package com.solrino.library.view.aliyun.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * OpenGL 纹理工具
 */
class GlUtil {

    /** 用像素数据创建 2D 纹理，返回纹理 id */
    static int createTexture(ByteBuffer data, int width, int height, int format) {
        int[] textureHandles = new int[1];
        GLES20.glGenTextures(1, textureHandles, 0);
        int textureHandle = textureHandles[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // format serves as both internal and pixel format, with unsigned bytes per component.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format,
                GLES20.GL_UNSIGNED_BYTE, data);
        return textureHandle;
    }
}
