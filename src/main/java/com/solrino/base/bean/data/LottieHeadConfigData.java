/*
 * Pairs a head frame with its animation. The animation side leads through LottieHeaderAnimation to
 * a LottieAlphaAnimation fade.
 */
package com.solrino.base.bean.data;

public class LottieHeadConfigData implements BaseData {

    private LottieHeaderFrame frame;
    private LottieHeaderAnimation animation;

    public LottieHeaderFrame getFrame() {
        return frame;
    }

    public void setFrame(LottieHeaderFrame frame) {
        this.frame = frame;
    }

    public LottieHeaderAnimation getAnimation() {
        return animation;
    }

    public void setAnimation(LottieHeaderAnimation animation) {
        this.animation = animation;
    }

}
