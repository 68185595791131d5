/*
 * Stand-in for a class of the app's camera filter library (com.dralenia.filterlib), whose other
 * classes are in the tree; no registry serves it. Written from what those classes use.
 */
package com.dralenia.filterlib.filter.burning;

import android.opengl.GLES20;
import android.os.SystemClock;

import com.dralenia.filterlib.filter.base.BaseFilter;

/**
 * "Burning" effect: a heat-haze ripple that moves upward over time, with a warm tint.
 */
public class HotNoiseFilter extends BaseFilter {

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\n"
            + "uniform float time;\n"
            + "void main(){\n"
            + "    vec2 uv = textureCoordinate;\n"
            + "    uv.x += 0.004 * sin(uv.y * 60.0 + time * 6.0);\n"
            + "    uv.y += 0.003 * sin(uv.x * 45.0 + time * 4.0);\n"
            + "    vec4 color = texture2D(inputTexture, uv);\n"
            + "    gl_FragColor = vec4(min(color.r * 1.08, 1.0), color.g, color.b * 0.9, color.a);\n"
            + "}";

    private final long startTime = SystemClock.uptimeMillis();
    private int timeLocation = -1;

    /** @param path the filter package directory (the effect needs no files from it) */
    public HotNoiseFilter(String path) {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected void onInit() {
        super.onInit();
        timeLocation = GLES20.glGetUniformLocation(program, "time");
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniform1f(timeLocation, (SystemClock.uptimeMillis() - startTime) / 1000f);
    }
}
