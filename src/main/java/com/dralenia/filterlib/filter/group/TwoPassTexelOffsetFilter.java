/*
 * Two-pass filter whose first child gets a horizontal texel offset and second a vertical one.
 * After each resize it sets texelWidthOffset on the first and texelHeightOffset on the second,
 * each scaled by a factor that subclasses can override.
 */
package com.dralenia.filterlib.filter.group;

import android.opengl.GLES20;

import com.dralenia.filterlib.filter.base.BaseFilter;

public class TwoPassTexelOffsetFilter  extends DualFilter {

    public TwoPassTexelOffsetFilter(String vertexShader1, String fragmentShader1, String vertexShader2, String fragmentShader2) {
        super(vertexShader1, fragmentShader1, vertexShader2, fragmentShader2);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // The offsets depend on the new width and height, so they are refreshed right after the
        // children are resized.
        updateOffsets();
    }

    /**
     * Needs at least two children and a nonzero size. For example, a scale of 8 and a width of 720
     * give 8 / 720 ≈ 0.0111 for the first pass, whose height offset is set to 0.
     */
    public void updateOffsets(){
        float texelWidthScale = getTexelWidthScale();
        //第一个滤镜的参数
        BaseFilter filter1 = filters.get(0);
        //texelWidthOffset要与shader保持一致
        int texelWidthOffsetLocation1 = GLES20.glGetUniformLocation(filter1.getProgram(), "texelWidthOffset");
        int texelHeightOffsetLocation1 = GLES20.glGetUniformLocation(filter1.getProgram(), "texelHeightOffset");
        filter1.setFloat(texelWidthOffsetLocation1, texelWidthScale * 1.0f / width);
        filter1.setFloat(texelHeightOffsetLocation1, 0f);

        float texelHeightScale = getTexelHeightScale();
        //第二个滤镜的参数
        BaseFilter filter2 = filters.get(1);
        //texelWidthOffset要与shader保持一致
        int texelWidthOffsetLocation2 = GLES20.glGetUniformLocation(filter2.getProgram(), "texelWidthOffset");
        int texelHeightOffsetLocation2 = GLES20.glGetUniformLocation(filter2.getProgram(), "texelHeightOffset");
        filter2.setFloat(texelWidthOffsetLocation2, 0f);
        filter2.setFloat(texelHeightOffsetLocation2, texelHeightScale * 1.0f / height);
    }

    /**
     * Both scales return 1 here, which gives an offset of 1 / width or 1 / height; subclasses
     * override them.
     */
    public float getTexelWidthScale() {
        return 1;
    }

    public float getTexelHeightScale() {
        return 1;
    }
}
