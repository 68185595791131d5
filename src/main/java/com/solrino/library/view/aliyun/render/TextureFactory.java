/*
 * Builds two 64x64 RGBA test patterns once, when the class loads, and keeps them in direct
 * ByteBuffers shared by every call. loadTexture picks one pattern by quality and hands it to
 * GlUtil.createTexture, so each call makes a new GL texture from the same bytes. The coarse
 * pattern is a 4x4 grid of 16-pixel blocks colored from PALETTE. The fine pattern is four 32x32
 * quadrants, each a two-color checkerboard with its own cell size. Both store the color channels
 * premultiplied by alpha.
 */
package com.solrino.library.view.aliyun.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * 在代码中生成固定图案的 64x64 RGBA 纹理
 */
public class TextureFactory {

    private static final int RED_MASK = 0x000000ff;
    private static final int GREEN_MASK = 0x0000ff00;
    private static final int BLUE_MASK = 0x00ff0000;
    private static final int RED_BLUE_MASK = 0x00ff00ff;
    private static final int RED_GREEN_MASK = 0x0000ffff;
    private static final int GREEN_BLUE_MASK = 0x00ffff00;
    private static final int RGB_MASK = 0x00ffffff;
    private static final int ALPHA_MASK = 0xff000000;
    private static final int SIGN_BIT = 0x80000000;
    private static final int BIT_30 = 0x40000000;
    private static final int NONE = 0;
    private static final int TRANSPARENT = 0x00000000;

    private static final int TEXTURE_SIZE = 64;

    private static final int FORMAT_RGBA = GLES20.GL_RGBA;
    private static final int BYTES_PER_PIXEL = 4;

    /**
     * Sixteen colors, one per 16-pixel block of the coarse pattern, read in rows of four. The low
     * byte holds red, then green, then blue, and the top byte holds alpha.
     */
    private static final int[] PALETTE = new int[]{
            0xff0000ff,
            0xff00ffff,
            0xff00ff00,
            0xffff00ff,
            0xffffffff,
            0x400000ff,
            0x4000ff00,
            0xff00ffff,
            0xffff00ff,
            0x0000ff00,
            0x800000ff,
            0xff000000,
            0xffffff00,
            0xffff00ff,
            0xffffff00,
            0xffff0000,
    };

    /**
     * Static initializers run in order, so both buffers are filled before loadTexture can first
     * read them.
     */
    private static final ByteBuffer COARSE_TEXTURE = createCoarseBuffer();
    private static final ByteBuffer FINE_TEXTURE = createFineBuffer();

    public static int loadTexture(TextureQuality quality) {

        ByteBuffer buffer;
        switch (quality) {
            case COARSE:
                buffer = COARSE_TEXTURE;
                break;
            case FINE:
                buffer = FINE_TEXTURE;
                break;
            default:
                throw new RuntimeException("unknown image");
        }

        // The same width, height and format are passed for both patterns, matching the 4 bytes per
        // pixel used to size the buffers.
        return GlUtil.createTexture(buffer, TEXTURE_SIZE, TEXTURE_SIZE, FORMAT_RGBA);
    }

    private static ByteBuffer createCoarseBuffer() {
        byte[] buffer = new byte[TEXTURE_SIZE * TEXTURE_SIZE * BYTES_PER_PIXEL];
        for (int i = 0; i < buffer.length; i += BYTES_PER_PIXEL) {
            // i steps through the bytes, so dividing by 4 gives the pixel index in row-major
            // order. For example, byte 6560 is pixel 1640, which is row 25, column 40, giving bx
            // 2, by 1 and PALETTE entry 6.
            int pixel = (i / BYTES_PER_PIXEL);
            int bx = (pixel % TEXTURE_SIZE) / 16;
            int by = (pixel / TEXTURE_SIZE) / 16;

            int rgb = PALETTE[by * 4 + bx];

            // The first and last pixels are forced to opaque white instead of their block color.
            if (i == 0 || i == buffer.length - BYTES_PER_PIXEL) {
                rgb = 0xffffffff;
            }
            // Alpha becomes a 0..1 factor that scales each channel, and the int cast truncates the
            // result. Alpha 0 zeroes every channel, and alpha 0xff leaves every channel unchanged.
            float A = (rgb >> 24 & RED_MASK) / 255.0f;
            int B = (int) (((rgb >> 16) & RED_MASK) * A);
            int G = (int) (((rgb >> 8) & RED_MASK) * A);
            int R = (int) (((rgb >> 0) & RED_MASK) * A);

            buffer[i + 0] = (byte) R;
            buffer[i + 1] = (byte) G;
            buffer[i + 2] = (byte) B;
            // The alpha byte itself is stored unscaled, so the texel ends up as premultiplied
            // RGBA.
            buffer[i + 3] = (byte) ((rgb >> 24) & RED_MASK);
        }

        ByteBuffer resultBuffer = ByteBuffer.allocateDirect(buffer.length);
        resultBuffer.put(buffer);
        // put advances the position to the end, so it is reset here; otherwise a reader would see
        // no remaining bytes.
        resultBuffer.position(0);
        return resultBuffer;
    }

    private static ByteBuffer createFineBuffer() {
        byte[] buffer = new byte[TEXTURE_SIZE * TEXTURE_SIZE * BYTES_PER_PIXEL];
        // Each call fills one quadrant with its own pair of colors and cell size of 1, 2, 4 or 8
        // pixels. The bounds are in pixels, as left and top inclusive and right and bottom
        // exclusive.
        fillBlocks(buffer, 0, 0, 32, 32, 0xff0000ff, 0xffff0000, 1);
        fillBlocks(buffer, 32, 32, 64, 64, 0xff0000ff, 0xff00ff00, 2);
        fillBlocks(buffer, 0, 32, 32, 64, 0xffff0000, 0xff00ff00, 4);
        fillBlocks(buffer, 32, 0, 64, 32, 0xffffffff, 0xff000000, 8);

        ByteBuffer resultBuffer = ByteBuffer.allocateDirect(buffer.length);
        resultBuffer.put(buffer);
        resultBuffer.position(0);
        return resultBuffer;
    }

    private static void fillBlocks(byte[] buffer, int left, int top, int right, int bottom, int firstColor, int secondColor, int blockSize) {
        for (int i = top; i < bottom; i++) {
            // i is the row and j the column, and each row spans 64 pixels of 4 bytes.
            int base = (i * TEXTURE_SIZE) * BYTES_PER_PIXEL;
            for (int j = left; j < right; j++) {
                int offset = base + (j * BYTES_PER_PIXEL);
                // With a power-of-two blockSize, this tests a single bit of the row and of the
                // column, so the color flips every blockSize pixels in each direction. For
                // example, with blockSize 2, row 34 and column 33 give 2 XOR 0, which is nonzero,
                // so secondColor is used.
                int rgb = (((i & blockSize) ^ (j & blockSize)) == 0) ? firstColor : secondColor;

                float A = (rgb >> 24 & RED_MASK) / 255.0f;

                int B = (int) (((rgb >> 16) & RED_MASK) * A);
                int G = (int) (((rgb >> 8) & RED_MASK) * A);
                int R = (int) (((rgb >> 0) & RED_MASK) * A);
                buffer[offset + 0] = (byte) R;
                buffer[offset + 1] = (byte) G;
                buffer[offset + 2] = (byte) B;
                buffer[offset + 3] = (byte) ((rgb >> 24) & RED_MASK);
            }
        }
    }

    public enum TextureQuality {
        COARSE, FINE
    }
}
