/*
 * Wraps the single alpha fade that forms the animation half of LottieHeadConfigData.
 */
package com.solrino.base.bean.data;

public class LottieHeaderAnimation implements BaseData {

    private LottieAlphaAnimation alphaAnimation;//过度动画

    public LottieAlphaAnimation getAlphaAnimation() {
        return alphaAnimation;
    }

    public void setAlphaAnimation(LottieAlphaAnimation alphaAnimation) {
        this.alphaAnimation = alphaAnimation;
    }
}
