/*
 * Draws the animated matching scene: the background colour cycles through a palette, the avatar
 * pulses, three note views swing, and radar and ripple child views run. Each animator repeats
 * without end. The animators are built once in the constructor, and startAnimations and
 * stopAnimations switch all five effects together.
 */
package com.solrino.room.soundmatch;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.RippleView;
import com.solrino.room.R;

public class SoundMatchView extends FrameLayout {

    private AvatarImageView avatar;
    private View noteOne;
    private View noteTwo;
    private View noteThree;
    private RadarView radar;
    private ValueAnimator scaleAnimator;
    private ValueAnimator rotateAnimator;
    private ValueAnimator colorAnimator;
    private RippleView ripple;
    private ImageView background;
    /**
     * The latest background colour written by the colour animator.
     */
    private int currentColor;

    public SoundMatchView(Context context) {
        this(context, null);
    }

    public SoundMatchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundMatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_match_view, this, true);
        background = (ImageView) findViewById(R.id.bg_view);
        noteOne = findViewById(R.id.music_one);
        noteTwo = findViewById(R.id.music_two);
        noteThree = findViewById(R.id.music_three);
        avatar = (AvatarImageView) findViewById(R.id.avatar_iv);
        // The avatar shows the current account's user info, read once when the view is built.
        avatar.setData(ServiceLocator.getInstance().getAccountService().getUserInfo());
        ripple = (RippleView) findViewById(R.id.ripple);
        radar = (RadarView) findViewById(R.id.radar);

        initScaleAnimator();
        initRotateAnimator();
        initColorAnimator();
    }

    private void initColorAnimator() {
        // ArgbEvaluator blends each channel; plain int interpolation of packed colours would give
        // wrong colours. Start and end are equal, so a restart does not jump, and 3000 ms over
        // four spans gives 750 ms per colour.
        colorAnimator = ValueAnimator.ofInt(0xffbea2ea, 0xff8faced, 0xfff893b4, 0xff50cfbd, 0xffbea2ea);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setRepeatCount(-1);
        colorAnimator.setRepeatMode(ValueAnimator.RESTART);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.setDuration(3000L);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentColor = (Integer) animation.getAnimatedValue();
                background.setBackgroundColor(currentColor);
            }
        });
    }

    private void initScaleAnimator() {
        // Shrinks the avatar to 80% and back every 1500 ms.
        scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f);
        scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimator.setRepeatCount(-1);
        scaleAnimator.setDuration(1500L);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                avatar.setScaleX(value);
                avatar.setScaleY(value);
            }
        });
    }

    private void initRotateAnimator() {
        // Swings by 0, -45, 0, -30, 0 and 0 degrees: five 200 ms spans, the last holding at 0 as a
        // pause. The interpolator reshapes the whole cycle, so the spans near the start and end
        // run slower.
        rotateAnimator = ValueAnimator.ofInt(0, -45, 0, -30, 0, 0);
        rotateAnimator.setDuration(1000L);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // All three notes share the same angle on every frame.
                noteOne.setRotation((Integer) animation.getAnimatedValue());
                noteTwo.setRotation((Integer) animation.getAnimatedValue());
                noteThree.setRotation((Integer) animation.getAnimatedValue());
            }
        });
    }

    public void startAnimations() {
        colorAnimator.start();
        scaleAnimator.start();
        rotateAnimator.start();
        radar.start();
        ripple.start();
    }

    /**
     * end() jumps each animator to its final value: the first colour again, scale 1.0 and rotation
     * 0.
     */
    public void stopAnimations() {
        colorAnimator.end();
        scaleAnimator.end();
        rotateAnimator.end();
        radar.stop();
        ripple.stop();
    }

    /**
     * Reports only whether the scale animator is running.
     */
    public boolean isScaling() {
        return scaleAnimator.isRunning();
    }
}
