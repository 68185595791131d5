/*
 * Runs the same shader pair twice as a blur and scales both texel offsets by a radius, 8 by
 * default.
 */
package com.dralenia.filterlib.filter.group;

public class BlurFilter extends TwoPassTexelOffsetFilter {
    private float blurRadius = 8f;

    public BlurFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader, vertexShader, fragmentShader);
        blurRadius = 8.0f;
    }

    @Override
    public float getTexelWidthScale() {
        return blurRadius;
    }

    @Override
    public float getTexelHeightScale() {
        return blurRadius;
    }

    /**
     * The new radius takes effect through updateOffsets queued with addDrawTask, not at once.
     */
    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        addDrawTask(new Runnable() {
            @Override
            public void run() {
                updateOffsets();
            }
        });
    }

}
