/*
 * ViewPager transformer that shifts each page against the swipe by up to half its width and sets
 * page alpha between 0.4 and 0.8. It also shrinks the image block toward 0.75 scale and fades the
 * tab bar as the page leaves the centre. A LocalLottieAnimationView image plays only while its
 * page sits exactly at position 0.
 */
package com.solrino.person.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.view.LocalLottieAnimationView;
import com.solrino.person.R;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {

    private static final float SCALE_MIN = .75f;
    private static final float ALPHA_MIN = 0.4f;

    @Override
    public void transformPage(View page, float position) {
        // llTabbar is optional and null-checked, but imageLayout is used unchecked, so every page
        // must contain rl_image.
        View llTabbar = page.findViewById(R.id.ll_group);
        View imageLayout = page.findViewById(R.id.rl_image);
        View imageView = page.findViewById(R.id.iv_image);
        // 反向平移半个页宽，产生视差效果
        float offset = position <= -1f ? -1f : position;
        offset = offset >= 1f ? 1f : offset;
        page.setTranslationX(-offset * (page.getWidth() / 2f));
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(ALPHA_MIN);
            imageLayout.setScaleX(SCALE_MIN);
            imageLayout.setScaleY(SCALE_MIN);
            if (llTabbar != null) {
                llTabbar.setAlpha(0);
            }
        } else if (position > 1) { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(ALPHA_MIN);
            imageLayout.setScaleX(SCALE_MIN);
            imageLayout.setScaleY(SCALE_MIN);
            if (llTabbar != null) {
                llTabbar.setAlpha(0);
            }
        } else {
            if (position <= 0) {
                // Alpha grows linearly from 0.4 at either edge to 0.8 at the centre; for example,
                // position -0.5 gives 0.4 + 0.5 × 0.4 = 0.6, and the tab bar gets 0.5.
                page.setAlpha(ALPHA_MIN + (1 + position) * 0.4f);
                if (llTabbar != null) {
                    llTabbar.setAlpha(1 + position * (1));
                }
            } else {
                page.setAlpha(ALPHA_MIN + (1 - position) * 0.4f);
                if (llTabbar != null) {
                    llTabbar.setAlpha(1 - position * (1));
                }
            }
            // [-1,1]
            // Scale the page down (between SCALE_MIN and 1)
            float scaleFactor = Math.max(SCALE_MIN, 1 - Math.abs(position) * .5f);
            // Scale falls from 1 at the centre to the 0.75 floor at |position| 0.5 and stays
            // there; for example, position 0.2 gives 0.9.
            imageLayout.setScaleX(scaleFactor);
            imageLayout.setScaleY(scaleFactor);
        }

        // Only an exact 0 counts as at rest, so the animation plays once a swipe settles and
        // pauses at any offset.
        if (imageView instanceof LocalLottieAnimationView) {
            LocalLottieAnimationView animationView = (LocalLottieAnimationView) imageView;
            // 静止时播放动画
            if (position == 0) {
                if (!animationView.isPlaying()) {
                    animationView.playAnimation();
                }
            } else if (animationView.isPlaying()) {
                animationView.pauseAnimation();
            }
        }

    }
}
