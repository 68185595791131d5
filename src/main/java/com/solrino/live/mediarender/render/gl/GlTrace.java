package com.solrino.live.mediarender.render.gl;

import android.opengl.GLES20;
import android.util.Log;

/**
 * GL 调试输出: 检查 GL 错误和 attribute/uniform 位置, 出错时抛出 RuntimeException.
 */
public final class GlTrace {
    public static final String TAG = "GlTrace";

    private GlTrace() {
    }

    /**
     * 检查上一个 GL 调用是否出错
     */
    public static void checkError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Log.e(TAG, msg);
            throw new RuntimeException(msg);
        }
    }

    /**
     * glGetAttribLocation / glGetUniformLocation 的结果小于 0 表示 shader 中没有这个名字
     */
    public static void checkLocation(int location, String label) {
        if (location < 0) {
            throw new RuntimeException("Unable to locate '" + label + "' in program");
        }
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
