/*
 * Shows a room entrance banner that slides across the screen. A subclass supplies the layout,
 * finds its child views, binds a data object and reports its text length and widths, while this
 * class moves the whole view. setData binds the data and then sizes the view, so it has to run
 * before startEnterAnimation, which reads that width and the text length to set the slide distance
 * and duration. The slide animator's start and end hooks drive the subclass's playEnterAnimation
 * and stopAnimation and the optional listener callbacks. release drops cached state and listeners
 * and cancels the slide.
 */
package com.solrino.room.view.enter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.AppManager;
import com.solrino.base.ScreenSize;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.room.view.enter.part.BaseAnimRenderView;

/**
 * Description: 所有的入场信息父类，对入场显示的处理
 */
public abstract class BaseEnterView extends ConstraintLayout {
    /**
     * Milliseconds of slide time per trimmed character; startEnterAnimation multiplies it by
     * getContentLength and never goes below 5000 ms.
     */
    public static final int DURATION_PER_CHAR = 300;

    protected View bgView;// 背景
    protected BaseAnimRenderView animRenderView;//动画背景
    protected String tag = getClass().getSimpleName();
    protected Object data;//扩展用，不同的view有不同的处理，以及不同的数据，所以统一为object，回调时传出解决处理
    protected EnterClickListener clickListener;
    protected EnterAnimationListener animationListener;

    /**
     * Reused by getViewLayoutParams, so every width update changes one params object instead of
     * allocating a new one.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Set only by updateLayoutWidth. It stays 0 until setData has run, and in that case the slide
     * ends at translationX 0 instead of fully past the left edge.
     */
    private int viewWidth;
    /**
     * Created lazily on the first startEnterAnimation and reused afterwards, so its listener is
     * attached exactly once.
     */
    private ObjectAnimator translateAnimator;

    private ImageOptions imageConfig;
    private ImageOptions imageGiftConfig;

    public BaseEnterView(Context context) {
        this(context, null);
    }

    public BaseEnterView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation and initViews run inside the base constructor, before subclass field
        // initializers execute. Subclass view fields must therefore be declared without
        // initializers, or they would be reset after initViews assigned them.
        inflateLayout(context);
        // Must follow inflateLayout because bgView is only assigned by initViews; if a subclass
        // leaves bgView null, no click handling is installed.
        setupClickListener();
    }

    /**
     * 初始化布局
     * 1、加载布局
     * 2、获取子view
     *
     * @param context 上下文
     */
    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initViews();
    }

    private void setupClickListener() {
        if (bgView != null) {
            bgView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // data is read at click time, so the listener receives whatever setData
                        // last stored, or null after release.
                        clickListener.onEnterClick(data);
                    }
                }
            });
        }
    }

    /**
     * 开启入场动画
     */
    public void startEnterAnimation() {
        //持续时间
        int duration = Math.max(getContentLength() * DURATION_PER_CHAR, 5000);

        if (translateAnimator == null) {
            translateAnimator = new ObjectAnimator();
            translateAnimator.setTarget(BaseEnterView.this);
            translateAnimator.setPropertyName("TranslationX");
            translateAnimator.setInterpolator(new LinearInterpolator());
            // These hooks tie the subclass's decorative animations to the slide's lifetime.
            // Android also delivers onAnimationEnd after cancel on a running animator, so
            // detaching or releasing stops them too.
            translateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    playEnterAnimation();
                    if (animationListener != null) {
                        animationListener.onEnterStart(data);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    stopAnimation();
                    if (animationListener != null) {
                        animationListener.onEnterEnd();
                    }
                }
            });
        }

        // The duration is max(length × 300, 5000): a 20-character message gives 6000 ms, while a
        // 10-character one (3000 ms) is raised to 5000 ms.
        translateAnimator.setDuration(duration);
        // Moves linearly from one screen width to the right of the laid-out position to the view's
        // own width to the left. For a 1080 px screen and a 1116 px view, translationX goes from
        // 1080 to -1116.
        translateAnimator.setFloatValues(ScreenSize.SCREEN_WIDTH, -viewWidth);
        translateAnimator.start();
    }

    /**
     * 停止入场动画
     */
    public abstract void stopAnimation();

    /**
     * 播放入场动画
     */
    protected abstract void playEnterAnimation();

    /**
     * 数据绑定，包括图片加载显示处理
     *
     * @param data 数据
     */
    protected abstract void bindData(Object data);

    /**
     * 获取布局资源id
     * 在inflateLayout方法中使用
     *
     * @return 布局资源id
     */
    protected abstract int getLayoutId();

    /**
     * 获得所有子view，如背景、动画背景、图片与文本
     */
    protected abstract void initViews();

    /**
     * 获得text长度
     *
     * @return 文本长度
     */
    protected abstract int getContentLength();

    /**
     * 获得view 最小宽度
     *
     * @return 最小宽度
     */
    protected abstract int getViewMinWidth();

    /**
     * 获得根据内容计算的宽度
     *
     * @return 内容宽度
     */
    protected abstract int getViewComputeWidth();

    /**
     * 更新布局变化宽度
     */
    protected void updateLayoutWidth(){
        // The content estimate may be narrower than the design minimum, and the larger value wins:
        // a computed 960 px against a 1116 px minimum gives 1116 px.
        viewWidth = Math.max(getViewComputeWidth(), getViewMinWidth());
        // Replaces any params a parent assigned with the cached ConstraintLayout params, which use
        // WRAP_CONTENT height.
        setLayoutParams(getViewLayoutParams());
    }

    /**
     * 设置数据
     *
     * @param data 数据
     * @return 返回当前对象方便操作
     */
    public BaseEnterView setData(Object data) {
        this.data = data;
        // bindData runs before updateLayoutWidth because the width is computed from the text that
        // binding sets.
        bindData(data);
        updateLayoutWidth();
        return this;
    }

    /**
     * 设置动画监听器
     *
     * @param listener 动画
     * @return 当前对象方便操作
     */
    public BaseEnterView setAnimationListener(EnterAnimationListener listener) {
        animationListener = listener;
        return this;
    }

    /**
     * 设置点击监听器
     *
     * @param listener 点击
     * @return 返回当前对象方便操作
     */
    public BaseEnterView setClickListener(EnterClickListener listener) {
        clickListener = listener;
        return this;
    }

    /**
     * 图片加载基础配置获取
     *
     * @return 图片加载配置信息，统一配置，减少重复非空校验与创建
     */
    protected ImageOptions getImageConfig() {
        if (imageConfig == null) {
            // A 48 dp square with a corner radius of half its side, giving a round image. It is
            // computed once and shared by later calls until release clears it.
            int imageSize = ScreenUtils.dip2px(AppManager.getInstance().getContext(), 48f);
            imageConfig = ImageOptions.create()
                    .setRadius(imageSize / 2)
                    .setSize(imageSize, imageSize);
        }
        return imageConfig;
    }

    /**
     * 图片加载基础配置获取
     *
     * @return 图片加载配置信息，统一配置，减少重复非空校验与创建
     */
    protected ImageOptions getImageGiftConfig() {
        if (imageGiftConfig == null) {
            // A 27 dp square with no radius, cached the same way as getImageConfig.
            int imageSize = ScreenUtils.dip2px(AppManager.getInstance().getContext(), 27f);
            imageGiftConfig = ImageOptions.create()
                    .setSize(imageSize, imageSize);
        }
        return imageGiftConfig;
    }


    private ViewGroup.LayoutParams getViewLayoutParams() {
        if (layoutParams == null) {
            layoutParams = new LayoutParams(viewWidth, LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = viewWidth;
        return layoutParams;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (translateAnimator != null) {
            // Stops the slide when the view leaves the window. Through the end hook, this also
            // runs stopAnimation and, if a listener is still set, onEnterEnd.
            translateAnimator.cancel();
        }
    }

    /**
     * 释放相关资源
     */
    public void release() {
        if (data != null) {
            data = null;
        }
        if (imageConfig != null) {
            imageConfig = null;
        }
        if (imageGiftConfig != null) {
            imageGiftConfig = null;
        }
        if (layoutParams != null) {
            layoutParams = null;
        }
        if (clickListener != null) {
            clickListener = null;
        }
        if (animationListener != null) {
            animationListener = null;
        }
        // The listeners were cleared above, so this cancel still runs stopAnimation through the
        // end hook on a running slide, but no onEnterEnd reaches the old listener.
        // removeAllListeners then drops the hook, and a new animator is built on the next start.
        if (translateAnimator != null) {
            translateAnimator.cancel();
            translateAnimator.removeAllListeners();
            translateAnimator = null;
        }
        if (animRenderView != null) {
            animRenderView.release();
        }
    }
}
