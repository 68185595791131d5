/*
 * Draws an animated sticker from 30 PNG frames in the app assets onto a full-screen quad with
 * OpenGL ES 2.0. init builds the vertex, texture-coordinate and index buffers, creates one texture
 * holding frame 0 and links the program; draw then advances the frame on a timer and uploads the
 * new bitmap into that same texture. Decoded bitmaps are cached in a SparseArray by frame index
 * and recycled in onDestroy.
 */
package com.dralenia.filterlib.filter.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;
import android.util.SparseArray;

import com.dralenia.filterlib.filter.base.BaseFilter;
import com.dralenia.filterlib.util.ShaderUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Locale;

public class StickerFilter2 extends BaseFilter {
    private String vertexShader;
    private String fragmentShader;

    protected Context context; // 上下文


    /**
     * Quad corners in clip space, counter-clockwise from top-left, with z fixed at 0; three floats
     * per vertex give the 12-byte stride used in draw.
     */
    private float[] vertexCoords = {
            -1f,  1f,    0.0f,
            -1f, -1f,    0.0f,
             1f, -1f,    0.0f,
             1f,  1f,    0.0f
    };

    /**
     * Each vertex above gets one pair here, so the top-left corner samples (0,0), where texImage2D
     * stores the bitmap's first row, and the sticker appears upright.
     */
    private float[] textureCoords = {
            0f, 0f,
            0f, 1f,
            1f, 1f,
            1f, 0f};

    /**
     * Two triangles (0,1,2) and (0,2,3) cover the quad; byte indices are why draw uses
     * GL_UNSIGNED_BYTE with the buffer capacity of 6 as the count.
     */
    private byte[] indices = {0, 1, 2, 0, 2, 3};

    private FloatBuffer vertexBuffer2;
    private FloatBuffer textureBuffer;
    private ByteBuffer indexBuffer2;


    private int textureId;
    /**
     * Each frame is decoded once and reused on later loops of the animation.
     */
    private SparseArray<Bitmap> bitmaps = new SparseArray<>();

    private String[] framePaths = null;

    private int frameCount;
    private long frameIntervalMs;
    private int frameIndex = 0;
    private long lastFrameTime = 0;

    public StickerFilter2(Context context) {
        this.context = context;
        frameCount = 30;
        // Integer arithmetic gives 15000 / 30 = 500, so each frame stays up 500 ms and a full loop
        // takes 15 seconds.
        frameIntervalMs = 1000 * 15 / frameCount;

        framePaths = new String[frameCount];
        for (int i = 0; i < framePaths.length; i++) {
            // %03d zero-pads the index, giving bear/bear_000.png through bear/bear_029.png.
            framePaths[i] = String.format(Locale.CHINA, "%s/%s_%03d.png", "bear", "bear", i);
        }
    }

    /**
     * Needs a current GL context on the calling thread, since it creates GL buffers, a texture and
     * a program; context must already be set by the constructor.
     */
    @Override
    public void init() {
        vertexBuffer2 = ShaderUtils.createFloatBuffer(vertexCoords);
        textureBuffer = ShaderUtils.createFloatBuffer(textureCoords);
        indexBuffer2  = ShaderUtils.createByteBuffer(indices);

        textureId = createTexture();
        String vertexSource = "";
        String fragmentSource = "";

        vertexShader = vertexSource;
        fragmentShader = fragmentSource;

        program = ShaderUtils.createProgram(vertexShader, fragmentShader);

        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoords");
        inputTextureLocation = GLES20.glGetUniformLocation(program, "inputTexture");
    }

    @Override
    public void setSize(int width, int height) {
    }

    /**
     * Generates and binds one texture with nearest minification, linear magnification and edge
     * clamping, then uploads frame 0 with texImage2D. That upload fixes the texture's size and
     * format, so every frame later written by updateTexture must match frame 0's dimensions. Frame
     * 0's bitmap is cached so it is never decoded again.
     */
    public int createTexture() {
        int[] texture = new int[1];
        // 创建纹理
        GLES20.glGenTextures(1,texture,0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
// 设置纹理过滤方式
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
// 设置纹理过滤方式
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
// 设置纹理寻址对齐方式
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
// 设置纹理寻址对齐方式
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(
                    framePaths[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        bitmaps.put(0, bitmap);
        return texture[0];
    }

    /**
     * Writes the given frame into whatever texture is bound to GL_TEXTURE_2D, which draw binds to
     * textureId just before calling; a frame not yet cached is decoded from assets and stored
     * first.
     */
    private void updateTexture(int index) {

        Log.e("Rowan", "updateTexture: " + index);

        Bitmap bitmap = bitmaps.get(index);

        if (bitmap == null) {
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open(
                            framePaths[index]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
                bitmaps.put(index, bitmap);
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // Overwrites pixels from offset (0,0) without reallocating the texture storage.
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
    }

    @Override
    public int draw(int texture) {
        GLES20.glUseProgram(program);

        // Strides 12 and 8 are 3 and 2 floats of 4 bytes each, matching vertexCoords and
        // textureCoords.
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer2);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);

        // Advances at most one frame per draw call once frameIntervalMs has passed, wrapping with
        // the modulo, e.g. index 29 becomes 30 % 30 = 0. A slow draw rate therefore slows the
        // animation instead of skipping frames.
        long currentFrameTime = System.currentTimeMillis();
        if (lastFrameTime == -1) {
            lastFrameTime = System.currentTimeMillis();
        } else {
            if (currentFrameTime - lastFrameTime >= frameIntervalMs) {
                frameIndex++;
                frameIndex %= frameCount;
                updateTexture(frameIndex);
                // The timer restarts from now rather than adding the interval, so any time beyond
                // 500 ms is not carried over.
                lastFrameTime = currentFrameTime;
            }
        }

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer2.capacity(), GLES20.GL_UNSIGNED_BYTE, indexBuffer2);

        // Unbinds the program so later GL work does not inherit it.
        GLES20.glUseProgram(0);

        return 0;
    }

    /**
     * Deletes the program and zeroes its handle, then recycles every cached bitmap and sets the
     * cache to null, so a second call skips both steps.
     */
    @Override
    public void onDestroy() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }

        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                bitmaps.valueAt(i).recycle();
            }
            bitmaps.clear();
            bitmaps = null;
        }
    }
}
