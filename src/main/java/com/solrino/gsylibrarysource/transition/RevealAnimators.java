/*
 * Static factory methods that build reveal Animators for a view by filling in and finishing a
 * CircularRevealLayout or RectRevealLayout builder; the four direction constants are the values
 * handed to the rect builder.
 */
package com.solrino.gsylibrarysource.transition;

import android.animation.Animator;
import android.view.View;

public class RevealAnimators {

    /**
     * Direction codes passed unchanged to RectRevealLayout.Builder.setDirection;
     * createDefaultRectReveal always picks DIRECTION_TOP.
     */
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_TOP = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_BOTTOM = 3;

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private RevealAnimators() {

    }

    public static Animator createCircularReveal(View view, int finalRadius, int duration, float startSaturation, float endSaturation) {
        return CircularRevealLayout.Builder.on(view)
                .setFinalRadius(finalRadius)
                .setDuration(duration)
                .setStartSaturation(startSaturation)
                .setEndSaturation(endSaturation)
                .create();
    }

    /**
     * Unlike the circular variant, no duration or radius is set here, so those come from the rect
     * builder itself.
     */
    public static Animator createRectReveal(View view, float startSaturation, float endSaturation, int direction) {
        return RectRevealLayout.Builder.on(view)
                .setDirection(direction)
                .setStartSaturation(startSaturation)
                .setEndSaturation(endSaturation)
                .create();
    }

    public static Animator createDefaultRectReveal(View view, float startSaturation, float endSaturation) {
        return createRectReveal(view, startSaturation, endSaturation, DIRECTION_TOP);
    }
}
