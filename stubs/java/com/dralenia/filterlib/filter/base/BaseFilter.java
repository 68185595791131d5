/*
 * Stand-in for a class of the app's camera filter library (com.dralenia.filterlib), whose other
 * classes are in the tree; no registry serves it. Written from what those classes use.
 */
package com.dralenia.filterlib.filter.base;

import android.opengl.GLES20;

import com.dralenia.filterlib.util.ShaderUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * An OpenGL ES 2 filter drawing the input texture through a shader pair onto a full-screen quad.
 * Attributes aPosition / aTextureCoords, sampler inputTexture. Subclasses override onInit,
 * setSize, draw and onDestroy; uniforms set from other threads are queued with addDrawTask.
 */
public class BaseFilter {

    protected static final String DEFAULT_VERTEX_SHADER = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoords;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main(){\n"
            + "    gl_Position = aPosition;\n"
            + "    textureCoordinate = aTextureCoords.xy;\n"
            + "}";

    protected static final String DEFAULT_FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\n"
            + "void main(){\n"
            + "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n"
            + "}";

    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    private static final byte[] INDICES = {0, 1, 2, 1, 3, 2};

    protected String vertexShader;
    protected String fragmentShader;
    protected int program;
    protected int positionLocation = -1;
    protected int textureCoordLocation = -1;
    protected int inputTextureLocation = -1;
    protected int width;
    protected int height;
    protected boolean initialized;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer textureCoordBuffer;
    protected ByteBuffer indexBuffer;

    private final LinkedList<Runnable> drawTasks = new LinkedList<>();

    public BaseFilter() {
        this(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }

    public BaseFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public void init() {
        vertexBuffer = ShaderUtils.createFloatBuffer(VERTICES);
        textureCoordBuffer = ShaderUtils.createFloatBuffer(TEXTURE_COORDS);
        indexBuffer = ShaderUtils.createByteBuffer(INDICES);
        onInit();
        initialized = true;
    }

    protected void onInit() {
        program = ShaderUtils.createProgram(vertexShader, fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoords");
        inputTextureLocation = GLES20.glGetUniformLocation(program, "inputTexture");
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getProgram() {
        return program;
    }

    /** Draws textureId into the bound framebuffer; returns 0 when drawn, -1 when not ready. */
    public int draw(int textureId) {
        if (!initialized || program == 0) {
            return -1;
        }
        GLES20.glUseProgram(program);
        runPendingDrawTasks();
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 8, textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);
        onDrawArraysPre();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureLocation, 0);
        indexBuffer.position(0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.capacity(), GLES20.GL_UNSIGNED_BYTE, indexBuffer);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        return 0;
    }

    /** Called after the attributes are bound, before the input texture is bound (extra uniforms, textures). */
    protected void onDrawArraysPre() {
    }

    public void destroy() {
        initialized = false;
        onDestroy();
    }

    protected void onDestroy() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    protected void addDrawTask(Runnable task) {
        synchronized (drawTasks) {
            drawTasks.addLast(task);
        }
    }

    protected void runPendingDrawTasks() {
        while (true) {
            Runnable task;
            synchronized (drawTasks) {
                if (drawTasks.isEmpty()) {
                    return;
                }
                task = drawTasks.removeFirst();
            }
            task.run();
        }
    }

    public void setFloat(final int location, final float value) {
        addDrawTask(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, value);
            }
        });
    }

    public void setFloatVec2(final int location, final float[] value) {
        addDrawTask(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(location, 1, value, 0);
            }
        });
    }
}
