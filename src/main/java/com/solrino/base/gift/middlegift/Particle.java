/*
 * Animates one particle of a shared bitmap in three consecutive stages. First it moves along a
 * Bezier curve from points[0] to points[3] while growing from nothing. Then it pulses in size in
 * place, and finally it moves along a second curve from points[4] to points[7], fading out in the
 * second half of that move. Each stage's update listener rebuilds one shared Matrix, sets alpha
 * and currentPosition, and invalidates the host view; draw then paints the bitmap with that matrix
 * and alpha.
 */
package com.solrino.base.gift.middlegift;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class Particle {

    private static final String TAG = "Particle";
    /**
     * Rebuilt from scratch on every frame; translating by the point minus half the bitmap size
     * puts the bitmap's center on the current point.
     */
    private Matrix matrix;

    /**
     * Needs at least eight points: 0 to 3 for the first Bezier move and 4 to 7 for the last.
     */
    private PointF[] points;

    /**
     * Index 1 is the peak size, index 0 the alternate pulse size and index 2 the final size.
     */
    private float[] scales;

    private int[] rotations;

    /**
     * Timings in ms: 0 for the move in, 1 and 3 together for the pulse, 2 for the move out and 4
     * for the start delay.
     */
    private int[] durations;

    private AnimatorSet animatorSet;

    private float halfWidth;
    private float halfHeight;
    private PointF currentPosition;
    private View view;
    private int alpha;

    /**
     * 构造片像
     *
     * @param curve 路径
     * @param scales 尺寸数组
     * @param rotations 角度
     * @param durations 各阶段的时间
     * @param bitmapHalfW 源bitmap 宽的一半
     * @param bitmapHalfH 源bitmap 高的一半
     */
    public Particle(View view, PointF[] curve, float[] scales, int[] rotations,
                    int[] durations, float bitmapHalfW, float bitmapHalfH, int alpha){
        this.view = view;
        this.points = curve;
        // With fewer than three scales, a zero-filled array is used instead, so the particle is
        // drawn at scale 0.
        if(scales.length >= 3){
            this.scales = scales;
        }else{
            this.scales = new float[3];
        }
        this.rotations = rotations;
        // Fewer than five durations likewise gives all-zero timings.
        if(durations.length >= 5){
            this.durations = durations;
        }else{
            this.durations = new int[5];
        }
        halfWidth = bitmapHalfW;
        halfHeight = bitmapHalfH;
        Log.i("bitmap","Particle: bitmapHalfW = "+bitmapHalfW+"  =bitmapHalfH = "+ bitmapHalfH );
        this.matrix = new Matrix();
        buildAnimations();
    }

    /**
     * 创建动画序列：
     * 1.移动到中点 -- durations[0]
     * 2.随机扩散 -- durations[1] + durations[3]
     * 3.下落 -- durations[2]
     * 启动延迟 -- durations[4]
     */
    private void buildAnimations() {
        animatorSet = new AnimatorSet();
        BezierEvaluator evaluator1 = new BezierEvaluator(points[1], points[2]);//两个中间点
        ValueAnimator moveCenter = ValueAnimator.ofObject(evaluator1, points[0], points[3]).setDuration(durations[0]);
        moveCenter.setInterpolator(new AccelerateDecelerateInterpolator());
        moveCenter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() { //中间点动画
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object result = animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();
                if(result instanceof PointF){
                    PointF point = (PointF) result;
                    alpha = 255;
                    matrix.reset();
                    matrix.postRotate(rotations[0], halfWidth, halfHeight);
                    // Scale grows with the fraction from 0 to scales[1], the value the pulse stage
                    // starts at, so the size stays continuous across stages.
                    matrix.postScale(scales[1] * fraction, scales[1]*fraction, halfWidth, halfHeight);
                    matrix.postTranslate(point.x - halfWidth, point.y - halfHeight);
                    currentPosition = point;
                    view.invalidate();
                }
            }
        });

        //计算扩散序列，扩散的大小在scales[0]和scales[1]之间交替
        int fadeDuration = durations[1] + durations[3];
        // One keyframe per whole second plus two, alternating scales[1] and scales[0]: 2500 ms
        // gives four keyframes (s1, s0, s1, s0), and lastScale is s0.
        float[] scales = new float[fadeDuration / 1000 + 2];
        for(int i = 0; i < scales.length; i++){
            if(i % 2 == 0){
                scales[i] = this.scales[1];
            }else{
                scales[i] = this.scales[0];
            }

        }
        //记录最后一个扩散的大小放大率
        final float lastScale = scales[scales.length - 1];
        ValueAnimator partScale = ValueAnimator.ofFloat(scales).setDuration(durations[1] + durations[3]);
        partScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {//缩放动画
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                alpha = 255;
                matrix.reset();
                matrix.postScale(scale, scale, halfWidth, halfHeight);
                float fraction = animation.getAnimatedFraction();
                matrix.postRotate(rotations[0] + rotations[1] * fraction, halfWidth, halfHeight);
                // Holds the last point of the first stage; the sequential order makes sure
                // currentPosition is already set here.
                matrix.postTranslate(currentPosition.x - halfWidth, currentPosition.y - halfHeight);
                view.invalidate();
            }
        });

        BezierEvaluator evaluator2 = new BezierEvaluator(points[5], points[6]);//中间点2
        ValueAnimator moveDown = ValueAnimator.ofObject(evaluator2, points[4], points[7]).setDuration(durations[2]);
        moveDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() { //最终的随机逸散
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();
                matrix.reset();
                // Goes from the pulse's final keyframe to scales[2], so the size does not jump
                // when this stage starts.
                float scale = (Particle.this.scales[2] - lastScale) * fraction + lastScale;//动画最后结束的放大率
                matrix.postScale(scale, scale, halfWidth, halfHeight);
                matrix.postRotate(rotations[0] + rotations[1], halfWidth, halfHeight);
                matrix.postTranslate(point.x - halfWidth, point.y - halfHeight);
                // Full opacity for the first half, then a linear fade: at fraction 0.75, alpha is
                // 255 * 0.5, which truncates to 127.
                if (fraction >= 0.5) {
                    alpha = (int) (255 * (1 - 2 * (fraction - 0.5)));
                } else {
                    alpha = 255;
                }
                currentPosition = point;
                view.invalidate();
            }
        });
        //播放：先移动中心-->后随机扩散-->最后下落
        animatorSet.playSequentially(moveCenter, partScale, moveDown);
    }

    /**
     * @return 计算粒子耗时
     */
    public int getTotalDuration(){
        // Adds all five entries, which covers the whole run: the delay, the move in, both parts of
        // the pulse and the move out.
        int duration = 0;
        int N = durations.length;
        for(int i = 0; i < N; i++){
            duration += durations[i];
        }
        return duration;
    }

    /**
     * 绘制粒子
     */
    public void draw(Bitmap bitmap, Paint paint, Canvas canvas){
        // Nothing is drawn during the start delay or after release, while currentPosition is null.
        if(currentPosition != null){
            paint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    public void start(){
        // Calling start while the set is running has no effect; the delay is applied again on each
        // fresh start.
        if(!animatorSet.isRunning()){
            animatorSet.setStartDelay(durations[4]);
            animatorSet.start();
        }
    }

    public void cancel(){
        animatorSet.cancel();
    }

    public void pause(){
        if(animatorSet != null){
            animatorSet.pause();
        }
    }

    public void addListener(AnimatorListenerAdapter listener){
        if(animatorSet != null){
            animatorSet.addListener(listener);
        }
    }

    public void release(){
        if(animatorSet != null){
            // Listeners are removed before the cancel, so the cancel delivers no end callback to
            // them.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        currentPosition = null;
        matrix = null;
        view = null;
        points = null;
    }

}
