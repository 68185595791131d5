/*
 * Shows a tip panel of two clouds, a person, a trumpet and a text box with a typewriter text view.
 * Each image name is turned into a file path by NewbieGuideManager, then either shown through
 * ImageLoader or decoded at a fixed scaled size. Person frames are kept in personFrames and played
 * by a ValueAnimator whose repeat callback swaps the bitmap. Trumpet frames become an
 * AnimationDrawable background that setTrumpetAnimating starts and stops. Attaching slides the
 * clouds in, and detaching cancels the animations and drops the person frames.
 */
package com.solrino.room.view.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.ImageUtil;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.manager.NewbieGuideManager;

import java.util.ArrayList;
import java.util.List;

public class NewbieTipsView extends FrameLayout {

    private ImageView cloudLeftView;
    private ImageView cloudRightView;
    private ImageView personView;
    private TypewriteSupportTextView typewriteView;
    private FrameLayout textContainer;
    private ImageView trumpetView;

    /**
     * 人物帧动画
     */
    private List<Bitmap> personFrames = new ArrayList<>();
    /**
     * personFrameIndex is the frame shown last. personCycleCount counts repeat callbacks, one
     * every 200 ms tick, not passes through the frames, and is reset when it triggers the longer
     * replay.
     */
    private int personFrameIndex;
    private int personCycleCount;
    private ValueAnimator personAnimator;

    public NewbieTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    public NewbieTipsView(Context context) {
        this(context, null);
    }



    private void bindViews(Context context) {
        inflate(context, R.layout.layout_newbie_tips_layout, this);
        cloudLeftView = findViewById(R.id.iv_cloud_left);
        cloudRightView = findViewById(R.id.iv_cloud_right);
        personView = findViewById(R.id.iv_person);
        textContainer = findViewById(R.id.fl_text_container);
        typewriteView = findViewById(R.id.typewrite_text_view);
        trumpetView = findViewById(R.id.iv_trumpet);
    }

    /**
     * An empty name clears the image; otherwise the resolved path is handed to ImageLoader.
     */
    public void setCloudLeftRes(String resPath) {
        if (cloudLeftView != null) {
            if (TextUtils.isEmpty(resPath)) {
                cloudLeftView.setImageBitmap(null);
            } else {
                ImageLoader.getInstance().display(cloudLeftView, resolveResPath(resPath));
            }
        }
    }

    public void setCloudRightRes(String resPath) {
        if (cloudRightView != null) {
            if (TextUtils.isEmpty(resPath)) {
                cloudRightView.setImageBitmap(null);
            } else {
                ImageLoader.getInstance().display(cloudRightView, resolveResPath(resPath));
            }
        }
    }

    /**
     * 设置默认人物图片
     *
     */
    public void setPersonRes(String resPath) {
        if (personView != null) {
            if (TextUtils.isEmpty(resPath)) {
                personView.setImageBitmap(null);
            } else {
                ImageLoader.getInstance().display(personView, resolveResPath(resPath));
            }
        }
    }

    /**
     * 设置人物帧动画 frames
     *
     */
    public void setPersonRes(List<String> personResList) {
        // A null or empty list keeps the current frames. Frames are decoded up front at 230 x 279
        // dp, and nothing is shown until setPersonAnimating runs.
        if(personResList != null && !personResList.isEmpty()){
            personFrames.clear();
            float w = DensityUtils.dpToPx(getContext(),230) * 1f;
            float h = DensityUtils.dpToPx(getContext(),279) * 1f;
            for (String imageRes : personResList) {
                Bitmap bitmap = ImageUtil.decodeScaled(resolveResPath(imageRes), w, h);
                personFrames.add(bitmap);
            }
        }
    }

    /**
     * 设置喇叭帧动画 frames
     */
    public void setTrumpetRes(List<String> trumpetRes) {
        // Each frame is decoded at 18 x 13 dp and lasts 200 ms. The drawable is set as the
        // background, which is where setTrumpetAnimating looks for it; a null or empty list leaves
        // the background unchanged.
        if(trumpetView != null && trumpetRes != null && !trumpetRes.isEmpty()){
            AnimationDrawable drawable = new AnimationDrawable();
            float w = DensityUtils.dpToPx(getContext(),18) * 1f;
            float h = DensityUtils.dpToPx(getContext(),13) * 1f;
            for (String trumpet : trumpetRes) {
                Bitmap bitmap = ImageUtil.decodeScaled(resolveResPath(trumpet), w, h);
                drawable.addFrame(new BitmapDrawable(getResources(), bitmap), 200);
            }
            trumpetView.setBackground(drawable);
        }
    }

    /**
     * 设置提示框背景图片
     */
    public void setTextBackgroundRes(String textBackgroundRes) {
        if(textContainer != null && !TextUtils.isEmpty(textBackgroundRes)){
            // Width is the screen width less 48 dp and height is 131 dp; the decoded bitmap
            // replaces the container background.
            float w =  (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(),48))*1f;
            float h = DensityUtils.dpToPx(getContext(),131)*1f;
            Bitmap bitmap = ImageUtil.decodeScaled(resolveResPath(textBackgroundRes), w, h);
            textContainer.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    /**
     * Nothing happens without frames. A second start call with animating true cancels the
     * earlier animator before creating a new one.
     */
    public void setPersonAnimating(boolean animating) {
        // Once onDetachedFromWindow has cleared personFrames, both starting and stopping do
        // nothing until setPersonRes(List) is called again.
        if (personView == null || personFrames.isEmpty()) {
            return;
        }
        if (animating) {
            if (personAnimator != null) {
                personAnimator.cancel();
            }
            personFrameIndex = 0;
            personCycleCount = 0;
            // The last frame stays on screen during the 500 ms start delay.
            personView.setImageBitmap(personFrames.get(personFrames.size() - 1));
            // The 0-to-1 animator only serves as a 200 ms clock; its values are unused, and each
            // repeat advances one frame.
            personAnimator = ValueAnimator.ofInt(0, 1);
            personAnimator.setDuration(200);
            personAnimator.setStartDelay(500);
            personAnimator.setRepeatCount(Animation.INFINITE);
            personAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (personView == null || personFrames.isEmpty()) {
                        return;
                    }
                    // Trace with 5 frames: ticks 1 to 4 show frames 1 to 4. Each later wrap goes
                    // back to frame 3 (count - 2), so frames 3 and 4 alternate. The first wrap
                    // after the tick count reaches 10 goes to frame 2 (count - 3) and resets the
                    // count. With 2 frames or fewer, every wrap goes to frame 0.
                    int count = personFrames.size();
                    personCycleCount++;
                    personFrameIndex++;
                    if (personFrameIndex > count - 1) {
                        if (personCycleCount >= 10) {
                            personCycleCount = 0;
                            // 计数满10后从倒数第3帧播放
                            if (count > 3) {
                                personFrameIndex = count - 3;
                            } else {
                                personFrameIndex = 0;
                            }
                        } else {
                            // 循环从倒数第2帧开始播放
                            if (count > 2) {
                                personFrameIndex = count - 2;
                            } else {
                                personCycleCount = 0;
                                personFrameIndex = 0;
                            }
                        }
                    }
                    personView.setImageBitmap(personFrames.get(personFrameIndex));
                }
            });
            personAnimator.start();
        } else {
            if (personAnimator != null) {
                // Stopping drops the clock and rests on the last frame.
                personAnimator.cancel();
                personAnimator = null;
            }
            // 设置为最后一帧
            personView.setImageBitmap(personFrames.get(personFrames.size() - 1));
        }
    }

    public void setTrumpetAnimating(boolean animating) {
        if (trumpetView == null) {
            return;
        }
        // Only an AnimationDrawable set by setTrumpetRes reacts; stopping selects and holds its
        // last frame.
        Drawable drawable = trumpetView.getBackground();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animating) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
                animationDrawable.selectDrawable(animationDrawable.getNumberOfFrames() - 1); // 最后一帧停留
            }
        }
    }

    /**
     * Each resource name goes through the guide manager's file path lookup, so callers pass names,
     * not paths.
     */
    private String resolveResPath(String resName) {
        return NewbieGuideManager.getInstance().getResFilePath(resName);
    }

    /* ---------- 控件获取 ---------- */

    public ImageView getIvCloudLeft() {
        return cloudLeftView;
    }

    public ImageView getIvCloudRight() {
        return cloudRightView;
    }

    public ImageView getIvPerson() {
        return personView;
    }

    public TypewriteSupportTextView getTypewriteTextView() {
        return typewriteView;
    }

    public ImageView getIvTrumpet() {
        return trumpetView;
    }

    public FrameLayout getFlTextContainer() {
        return textContainer;
    }

    /* ---------- 动画 ---------- */

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Deferred with post, so the clouds' measured widths are read after attach rather than
        // during it.
        post(new Runnable() {
            @Override
            public void run() {
                startCloudAnimation();
            }
        });

    }

    /**
     * Each cloud starts offset by its own measured width beyond its side and slides into place
     * over 300 ms. Visibility is set after the animations start.
     */
    private void startCloudAnimation() {
        // 左云从左侧滑入
        TranslateAnimation leftAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, -cloudLeftView.getMeasuredWidth(),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);
        leftAnimation.setDuration(300);
        // 右云从右侧滑入
        TranslateAnimation rightAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, cloudRightView.getMeasuredWidth(),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);
        rightAnimation.setDuration(300);
        cloudLeftView.startAnimation(leftAnimation);
        cloudRightView.startAnimation(rightAnimation);
        cloudLeftView.setVisibility(View.VISIBLE);
        cloudRightView.setVisibility(View.VISIBLE);
    }

    /* ---------- 生命周期 ---------- */

    @Override
    protected void onDetachedFromWindow() {
        // Once the frames are dropped here, a view that is attached again needs setPersonRes(List)
        // before the person can animate.
        super.onDetachedFromWindow();
        // 清空人物帧
        personFrames.clear();
        // 停止动画
        Animation leftAnim = cloudLeftView.getAnimation();
        if (leftAnim != null) {
            leftAnim.cancel();
        }
        Animation rightAnim = cloudRightView.getAnimation();
        if (rightAnim != null) {
            rightAnim.cancel();
        }
        if (personAnimator != null) {
            personAnimator.cancel();
            personAnimator = null;
        }
    }
}
