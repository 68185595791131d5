/*
 * Stand-in for a class of the app's camera filter library (com.dralenia.filterlib), whose other
 * classes are in the tree; no registry serves it. Written from what those classes use.
 */
package com.dralenia.filterlib.filter.color;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.dralenia.filterlib.filter.base.BaseFilter;
import com.dralenia.filterlib.util.BitmapLoader;

import java.io.File;

/**
 * Colour (look-up table) filter: a 512x512 LUT image of 8x8 blue slices of 64x64 red/green
 * maps each colour; intensity blends the result with the original.
 */
public class ColorFilter extends BaseFilter {

    private static final String LUT_FILE = "lut.png";

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\n"
            + "uniform sampler2D lutTexture;\n"
            + "uniform float intensity;\n"
            + "void main(){\n"
            + "    vec4 color = texture2D(inputTexture, textureCoordinate);\n"
            + "    float blue = color.b * 63.0;\n"
            + "    vec2 q1; q1.y = floor(floor(blue) / 8.0); q1.x = floor(blue) - q1.y * 8.0;\n"
            + "    vec2 q2; q2.y = floor(ceil(blue) / 8.0); q2.x = ceil(blue) - q2.y * 8.0;\n"
            + "    vec2 t1 = (q1 * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * color.rg);\n"
            + "    vec2 t2 = (q2 * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * color.rg);\n"
            + "    vec4 mapped = mix(texture2D(lutTexture, t1), texture2D(lutTexture, t2), fract(blue));\n"
            + "    gl_FragColor = mix(color, vec4(mapped.rgb, color.a), intensity);\n"
            + "}";

    private final String lutPath;
    private int lutTexture;
    private int lutLocation = -1;
    private int intensityLocation = -1;
    private float intensity = 1f;

    private ColorFilter(String lutPath) {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
        this.lutPath = lutPath;
    }

    /** A filter from a LUT image file; null when there is no such file. */
    public static ColorFilter create(String lutImagePath) {
        if (lutImagePath == null || !new File(lutImagePath).isFile()) {
            return null;
        }
        return new ColorFilter(lutImagePath);
    }

    /** A filter from a filter package directory holding lut.png; null when there is none. */
    public static ColorFilter fromPath(String path) {
        return path == null ? null : create(path + File.separator + LUT_FILE);
    }

    @Override
    protected void onInit() {
        super.onInit();
        lutLocation = GLES20.glGetUniformLocation(program, "lutTexture");
        intensityLocation = GLES20.glGetUniformLocation(program, "intensity");
        Bitmap lut = BitmapLoader.loadBitmap(lutPath);
        if (lut != null) {
            int[] tex = new int[1];
            GLES20.glGenTextures(1, tex, 0);
            lutTexture = tex[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, lut, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            lut.recycle();
        }
    }

    /** 0 = original colours, 1 = fully mapped. */
    public void setIntensity(float value) {
        intensity = Math.max(0f, Math.min(1f, value));
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniform1f(intensityLocation, intensity);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture);
        GLES20.glUniform1i(lutLocation, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lutTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{lutTexture}, 0);
            lutTexture = 0;
        }
    }
}
