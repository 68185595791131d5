/*
 * Turns GLSL source into a linked program object: build compiles the vertex shader and then the
 * fragment shader through compile, attaches both to a new program and links it. The result is the
 * program id, or 0 when compiling, program creation or linking fails, with the reason written to
 * the log.
 */
package com.solrino.live.mediarender.render.gl;

import android.opengl.GLES20;
import android.util.Log;

/**
 * 编译并链接顶点/片元着色器, 失败时返回 0.
 */
public final class ShaderProgram {
    private static final String TAG = "ShaderProgram";

    private ShaderProgram() {
    }

    public static int build(String vertexSource, String fragmentSource) {
        int vertexShader = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // The vertex shader already exists at this point, so it is deleted to avoid leaking it
        // when the fragment stage fails.
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            Log.e(TAG, "glCreateProgram failed");
        } else {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // Deleting attached shaders only marks them; GL frees them once the program itself is
        // deleted, so this runs on success and failure alike.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A status of 0 means the compile failed; the info log is read before the shader is
        // deleted.
        if (compiled[0] == 0) {
            Log.e(TAG, "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
