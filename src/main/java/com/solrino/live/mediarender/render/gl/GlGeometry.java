/*
 * Holds a full-screen quad for GLES: clip-space positions, two triangle index lists and matching
 * texture coordinates. getTextureCoords rotates those coordinates about the texture centre and
 * then applies the flips.
 */
package com.solrino.live.mediarender.render.gl;

/**
 * 全屏矩形: 顶点 (x, y) 依次为左下、右下、左上、右上, 两个三角形的索引, 以及对应的纹理坐标.
 */
public final class GlGeometry {

    public static final float[] VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    public static final float[] TEXTURE_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Both triangles wind counter-clockwise in the vertex layout above. Bytes suffice because the
     * largest index is 3.
     */
    public static final byte[] INDICES = {
            0, 1, 2,
            1, 3, 2,
    };

    private GlGeometry() {
    }

    /**
     * 按旋转角度 (绕纹理中心) 和水平/垂直翻转得到纹理坐标
     */
    public static float[] getTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords = new float[TEXTURE_COORDS.length];
        double radians = Math.toRadians(rotation.asInt());
        // Rounding makes cos and sin exactly -1, 0 or 1 for multiples of 90 degrees, so the
        // corners land exactly on 0 or 1.
        int cos = (int) Math.round(Math.cos(radians));
        int sin = (int) Math.round(Math.sin(radians));
        for (int i = 0; i < TEXTURE_COORDS.length; i += 2) {
            float s = TEXTURE_COORDS[i] - 0.5f;
            float t = TEXTURE_COORDS[i + 1] - 0.5f;
            // For 90 degrees, cos 0 and sin 1: corner (0, 0) gives s = t = -0.5, so rs = 0 and rt
            // = 1, and the bottom-left vertex samples the top-left of the texture.
            float rs = s * cos + t * sin + 0.5f;
            float rt = -s * sin + t * cos + 0.5f;
            // Flips are applied after rotation, each mirroring about 0.5.
            coords[i] = flipHorizontal ? 1.0f - rs : rs;
            coords[i + 1] = flipVertical ? 1.0f - rt : rt;
        }
        return coords;
    }
}
