/*
 * Animates three dots that swell and fade one after another: three identical animated sprites are
 * created, the second and third start 160 ms and 320 ms late, and each bounds change lays them in
 * a row inside a square clipped from the bounds.
 */
package com.solrino.room.mic.spinkit.style;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.solrino.room.mic.spinkit.animation.AnimatorBuilder;
import com.solrino.room.mic.spinkit.sprite.AnimatedSprite;
import com.solrino.room.mic.spinkit.sprite.Sprite;
import com.solrino.room.mic.spinkit.sprite.SpriteGroup;

public class ThreeBounceGroup extends SpriteGroup {

    @Override
    public Sprite[] createChildren() {
        return new Sprite[]{new BounceDot(), new BounceDot(), new BounceDot()};
    }

    @Override
    public void onChildrenCreated(Sprite... sprites) {
        super.onChildrenCreated(sprites);
        sprites[1].setAnimationDelay(160);
        sprites[2].setAnimationDelay(320);
    }

    /**
     * 三个圆点按宽度三等分排列，直径为宽度的1/4，垂直居中.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Rect r = clipSquare(bounds);
        // Example: a 96 px square gives radius 12, so each 24 px dot starts at 0, 32 or 64 px from
        // r.left.
        int radius = r.width() / 8;
        int top = r.centerY() - radius;
        int bottom = r.centerY() + radius;
        for (int i = 0; i < getChildCount(); i++) {
            int left = r.left + r.width() * (i) / 3;
            getChildAt(i).setDrawBounds(left, top, left + radius * 2, bottom);
        }

    }

    private class BounceDot extends AnimatedSprite {

        BounceDot() {
            setScale(0);
        }

        @Override
        public ValueAnimator createAnimation() {
            float[] fractions = new float[]{0f, 0.4f, 0.8f, 1f};
            // Each dot reaches full size and opacity at 40% of 1400 ms, shrinks back to nothing by
            // 80%, and stays hidden for the rest of the cycle.
            return new AnimatorBuilder(this).scale(fractions, 0f, 1f, 0f, 0f).alpha(fractions, 0, 255, 0, 0).duration(1400).easing(fractions).build();
        }
    }

}
