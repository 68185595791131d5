/*
 * Plays a gift explosion on one view. Four light images flash at the center, ten clip images fly
 * outward and fade, and after a delay a particle effect built from a bitmap is drawn on the view's
 * own canvas. startExplode starts the light and clip animations at once and posts a delayed
 * message. handleMessage answers that message by building and starting a ParticleManager, whose
 * end callback reaches the ExplosionEndListener. Children keep a fixed order, lights first and
 * clips after them, and measuring, layout and every animation index into that order.
 */
package com.solrino.base.gift.middlegift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.R;
import com.solrino.library.utils.density.DensityUtils;

import java.util.Random;

public class ExplosionView extends FrameLayout implements Handler.Callback {
    private static final String TAG = "ClipView";
    /**
     * 爆炸的半径
     */
    private static final int RADIUS_DP = 350;

    /**
     * Edge length of each clip child, which is measured as an exact square.
     */
    private static final int CHILD_SIZE_DP = 50;

    /**
     * What-code of the delayed message that starts the particles; handleMessage ignores any other
     * code.
     */
    private static final int MSG_EXPLODE = 30000;

    private int centerX;
    private int centerY;

    private int radiusPx;//爆炸的半径
    private int clipCount;//切片个数
    private int lightCount;

    /**
     * One path length per clip, set once in the constructor and reused on every explosion.
     */
    private int[] radii;//路径半径

    private int[] angles;//路径角度

    /**
     * 粒子系统
     */
    private ParticleManager particleSystem;

    /**
     * 爆炸动画的延迟
     */
    private int explodeDelay;

    /**
     * Bound to the looper of the thread that builds the view, and dispatching to handleMessage;
     * startExplode clears it first, so it holds at most one pending explode message.
     */
    private Handler handler;

    private ExplosionEndListener listener;

    /**
     * Stored by startExplode and read later, when the delayed message builds the particle manager.
     */
    private boolean reverse;

    /**
     * Clip images; their count sets clipCount and so the length of radii and angles.
     */
    private int[] clipResIds = {//图层
            R.mipmap.clip_1, R.mipmap.clip_2, R.mipmap.clip_3, R.mipmap.clip_4, R.mipmap.clip_5,
            R.mipmap.clip_6, R.mipmap.clip_7, R.mipmap.clip_8, R.mipmap.clip_9, R.mipmap.clip_10
    };

    /**
     * Light images, which become children 0 to 3; animateClips reads those four indices directly,
     * so this array needs at least four entries.
     */
    private int[] lightResIds = {
            R.mipmap.light_3, R.mipmap.light_3, R.mipmap.light_4, R.mipmap.light_5
    };

    public ExplosionView(Context context) {
        this(context, null);
    }

    public ExplosionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExplosionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler(this);
        // FrameLayout skips onDraw by default, and the particles are drawn only in onDraw.
        setWillNotDraw(false);
        explodeDelay = 400;
        radiusPx = DensityUtils.dp2px(context, RADIUS_DP);
        // Lights are added before clips, so clip i sits at child index lightCount + i.
        lightCount = lightResIds.length;
        for (int i = 0; i < lightCount; i++) {
            ImageView light = new ImageView(context);
            light.setImageResource(lightResIds[i]);
            light.setAlpha(0.0f);
            light.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(light);
        }
        clipCount = clipResIds.length;
        for (int i = 0; i < clipCount; i++) {
            ImageView clip = new ImageView(context);
            clip.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            clip.setImageResource(clipResIds[i]);
            clip.setAlpha(0.0f);
            addView(clip, generateDefaultLayoutParams());
        }
        // Must run after clipCount is set, because both arrays are sized from it.
        radii = getRandomRadius();
        angles = getRandomAngle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Null until the first delayed message arrives and again after release, so no particles
        // are drawn at those times.
        if(particleSystem != null){
            particleSystem.drawParticles(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = clipCount + lightCount;
        // Each light is measured as an exact radiusPx square, whatever this view's own size.
        int chileWidthMeasureSpec = MeasureSpec.makeMeasureSpec(radiusPx, MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(radiusPx, MeasureSpec.EXACTLY);
        for(int i=0; i<lightCount; i++){
            View child = getChildAt(i);
            measureChild(child, chileWidthMeasureSpec, childHeightMeasureSpec);
        }
        int childSize = DensityUtils.dp2px(getContext(), CHILD_SIZE_DP);
        chileWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        for(int i=lightCount; i<childCount; i++){
            View child = getChildAt(i);
            measureChild(child, chileWidthMeasureSpec, childHeightMeasureSpec);
        }
        // The view takes the spec sizes as given, whatever the measure mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        for(int i=0; i<lightCount; i++){
            View child = getChildAt(i);
            int childMeasuredWidth = child.getMeasuredWidth();
            int childMeasuredHeight = child.getMeasuredHeight();
            int left = centerX - childMeasuredWidth / 2;
            // Lights are centered horizontally and shifted 120 px below the vertical center.
            int top = centerY - childMeasuredHeight / 2 + 120;
            child.layout(left, top, left + childMeasuredWidth, top + childMeasuredHeight);
        }
        int childCount = getChildCount();
        for(int i=lightCount; i<childCount; i++){
            View child = getChildAt(i);
            // Every clip sits at the top-left corner; its visible position comes only from the
            // translation set while animating.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 生成0~360均匀分布的角度
     */
    private int[] getRandomAngle() {
        int[] angles = new int[clipCount];
        for(int i=0; i<clipCount; i++){
            // Evenly spaced using integer division: with 10 clips the angles are 0, 36, 72, up to
            // 324 degrees.
            angles[i] = 360 * i / clipCount;
        }
        return angles;
    }

    /**
     * 生成随机半径
     */
    private int[] getRandomRadius() {
        int[] radii = new int[clipCount];
        Random random = new Random();
        for(int i=0; i<clipCount; i++){
            // RADIUS_DP / 7 is 50, so each radius falls between 351 and 400 inclusive.
            radii[i] = random.nextInt(RADIUS_DP / 7) + RADIUS_DP + 1;
        }
        return radii;
    }

    /**
     * 计算x坐标
     */
    private int computeX(int angle, float radius){
        float radians = (float)Math.toRadians(angle);
        // Angle 0 with radius 100 gives x = centerX + 100; computeY adds to centerY and screen y
        // grows downward, so 90 degrees points straight down.
        return (int) (centerX + Math.cos(radians) * radius);
    }

    /**
     * 计算y坐标
     */
    private int computeY(int angle, float radius){
        float radians = (float) Math.toRadians(angle);
        return (int)(centerY + Math.sin(radians) * radius);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == MSG_EXPLODE && msg.obj instanceof Bitmap){
            startParticles((Bitmap) msg.obj, msg.arg1);
        }
        // Returns true for every message, so an unmatched message is consumed with no effect.
        return true;
    }

    /**
     * 开始爆炸动画
     *
     * @param bitmap bitmap
     * @param density 粒子的密度
     * @param reverse 是否需要反转动画效果
     */
    public void startExplode(final Bitmap bitmap, int density, boolean reverse) {
        // A null bitmap or a density of zero or less starts nothing, not even the light and clip
        // animations.
        if(bitmap == null || density <= 0){
            return;
        }
        this.reverse = reverse;
        // Removes a pending particle start left by an earlier call, so repeated calls within the
        // delay start only one particle run.
        handler.removeCallbacksAndMessages(null);
        animateClips();
        Message msg = Message.obtain();
        msg.what = MSG_EXPLODE;
        msg.arg1 = density;
        msg.obj = bitmap;
        // Particles begin explodeDelay (400 ms) after the light and clip animations start.
        handler.sendMessageDelayed(msg, explodeDelay);
        AnimatorSet set = new AnimatorSet();
        ValueAnimator clipAnimator1 = ValueAnimator.ofFloat(0, 1.0f).setDuration(650);
        clipAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                for(int i=0; i<clipCount; i++){
                    // Each clip moves outward in a straight line along its fixed angle: at
                    // fraction 0.5, a clip with radius 360 is 180 px from the center.
                    float radius = value * radii[i];//路径半径
                    int x = computeX(angles[i], radius);//路径的x坐标
                    int y = computeY(angles[i], radius);//路径的y坐标
                    View child = getChildAt(lightCount + i);
                    // The child is laid out at (0, 0), so subtracting half its size places its
                    // center, not its top-left corner, on the path point.
                    child.setTranslationX(x - child.getMeasuredWidth() / 2.0f);
                    child.setTranslationY(y - child.getMeasuredHeight() / 2.0f);
                    // Rotation reaches 165 degrees at the end of this 650 ms stage, and alpha is
                    // forced to 1 on every frame.
                    child.setRotation(165 * value);
                    child.setAlpha(1.0f);
                }
            }
        });
        // Runs after the first stage and continues the rotation from 165 to 180 degrees while
        // fading each clip from 1 to 0.
        ValueAnimator clipAnimator2 = ValueAnimator.ofFloat(0, 1.0f).setDuration(240);
        clipAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                for(int i=0; i<clipCount; i++){
                    View child = getChildAt(lightCount + i);
                    child.setRotation(165 + 15 * value);
                    child.setAlpha(1 - value);
                }
            }
        });
        // The clip motion takes 890 ms in all: 650 ms outward, then 240 ms of fading.
        set.playSequentially(clipAnimator1, clipAnimator2);
        set.start();
    }


    /**
     * 播放光效动画
     */
    private void animateClips() {
        //动画组合
        AnimatorSet animatorSet = new AnimatorSet();

        // Children 0 to 3 are the four lights; only the first is shown at once, and the others
        // stay at alpha 0 until their delayed alpha animators run.
        final View scaleView = this.getChildAt(0);
        scaleView.setAlpha(1);
        final View glowView = this.getChildAt(1);
        final View flashView = this.getChildAt(2);
        final View fadeView = this.getChildAt(3);

        // 展大 0-80
        ObjectAnimator scaleValX = createFloatAnimator(scaleView, "ScaleX", 0.2f, 0.5f, 80, 0);
        ObjectAnimator scaleValY = createFloatAnimator(scaleView, "ScaleY", 0.2f, 0.5f, 80, 0);
        // The first light holds full opacity for the first 80 ms, then fades to 0 by 264 ms.
        ObjectAnimator alphaVal = createFloatAnimator(scaleView, "Alpha", 1.0f, 0.0f, 184, 80);

        // All animators join one set and start together; the stagger comes only from each one's
        // start delay, so the whole light sequence ends at 556 ms.
        AnimatorSet.Builder builder = animatorSet.play(scaleValX).with(scaleValY).with(alphaVal);

        ObjectAnimator glowAnimScaleX = createFloatAnimator(glowView, "ScaleX", 0.5f, 1.2f, 211, 80);
        ObjectAnimator glowAnimScaleY = createFloatAnimator(glowView, "ScaleY", 0.5f, 1.2f, 211, 80);

        //保持显示 80-291
        ObjectAnimator glowAnimAlpha1 = createFloatAnimator(glowView, "Alpha", 1.0f, 1.0f, 211, 80);
        //渐隐 291-371
        ObjectAnimator glowAnimAlpha2 = createFloatAnimator(glowView, "Alpha", 1.0f, 0.0f, 80, 291);

        builder.with(glowAnimScaleX).with(glowAnimScaleY).with(glowAnimAlpha1).with(glowAnimAlpha2);


        //展大 291-396
        ObjectAnimator flashAnimScaleX = createFloatAnimator(flashView, "ScaleX", 1.0f, 1.2f, 105, 291);
        ObjectAnimator flashAnimScaleY = createFloatAnimator(flashView, "ScaleY", 1.0f, 1.2f, 105, 291);
        ObjectAnimator flashAnimAlpha1 = createFloatAnimator(flashView, "Alpha", 1.0f, 1.0f, 105, 291);

        //渐隐 396-444
        ObjectAnimator flashAnimAlpha2 = createFloatAnimator(flashView, "Alpha", 1.0f, 0.0f, 48, 396);

        builder.with(flashAnimScaleX).with(flashAnimScaleY).with(flashAnimAlpha1).with(flashAnimAlpha2);

        //展大并渐隐 396-556
        ObjectAnimator fadeAnimScaleX = createFloatAnimator(fadeView, "ScaleX", 1.1f, 1.3f, 160, 396);
        ObjectAnimator fadeAnimScaleY = createFloatAnimator(fadeView, "ScaleY", 1.1f, 1.3f, 160, 396);
        ObjectAnimator fadeAnimAlpha1 = createFloatAnimator(fadeView, "Alpha", 1.0f, 0.0f, 160, 396);

        builder.with(fadeAnimScaleX).with(fadeAnimScaleY).with(fadeAnimAlpha1);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets all four lights to alpha 0, so the next explosion starts with hidden
                // lights.
                if (scaleView != null) {
                    scaleView.setAlpha(0.0f);
                }

                if (glowView != null) {
                    glowView.setAlpha(0.0f);
                }

                if (flashView != null) {
                    flashView.setAlpha(0.0f);
                }

                if (fadeView != null) {
                    fadeView.setAlpha(0.0f);
                }
            }
        });

        animatorSet.start();
    }

    /**
     * 创建 float 值的动画
     *
     * @param view       动画操作的对象
     * @param key        动画操作的属性
     * @param valueStart 属性开始值
     * @param valueEnd   属性结束值
     * @param frameTime  持续时间（毫秒）
     * @param frameStart 开始延迟（毫秒）
     * @return 动画对象
     */
    public static ObjectAnimator createFloatAnimator(View view, String key, float valueStart, float valueEnd, long frameTime, long frameStart) {
        // frameTime is the duration and frameStart the start delay, in that argument order; key
        // names a float property such as "ScaleX", which ObjectAnimator resolves to its setter.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, key, valueStart, valueEnd);
        animator.setStartDelay(frameStart);
        animator.setDuration(frameTime);
        return animator;
    }

    /**
     * 生成粒子数据
     *
     * @param bitmap 图片资源
     * @param density 粒子数量
     */
    public void startParticles(Bitmap bitmap, int density){
        // Replaces any earlier particle manager; the end callback reads listener when it fires, so
        // it reaches whichever listener is set at that moment.
        particleSystem = new ParticleManager(bitmap, density, this, reverse, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               if(listener != null){
                   listener.onExplodeEnd();
               }
            }
        });
        particleSystem.start();
    }

    /**
     * 爆炸结束监听器
     */
    public void setOnExplodeEndListener(ExplosionEndListener listener){
        this.listener = listener;
    }

    public void release(){
        if(handler != null){
            // Keeps a pending delayed message from starting particles after release.
            handler.removeCallbacksAndMessages(null);
        }
        if(particleSystem != null){
            particleSystem.pause();
            particleSystem.release();
            // Clearing the reference stops onDraw from drawing particles.
            particleSystem = null;
        }
    }

    public void stopExplode() {
        // Stopping is the same as releasing; a later startExplode builds a new particle manager.
        release();
    }
}
