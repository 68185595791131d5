/*
 * Implements a press-and-hold clock-in button. Holding it for one second animates a progress bar
 * from 0 to 100 and then notifies a listener. A ValueAnimator drives progressBar through
 * setLongProgress and records each value in currentProgress, which onTouchEvent reads to decide
 * whether a release should reset the bar. Touch down starts the animation. Lifting or cancelling
 * before it completes, or dragging outside the bounds captured in onLayout, cancels it and empties
 * the bar. setSignedStatus lets callers swap the background, text, text colour and progress bar
 * visibility for a signed state.
 */
package com.solrino.group.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.solrino.group.R;

/**
 * 签到按钮
 *
 */
public class GroupClockInButton extends FrameLayout {
    
    /**
     * Shared upper bound: it is both the progress bar's max and the animator's end value, so a
     * finished animation shows a full bar.
     */
    private final int maxProgress = 100;
    private Context context;
    private ProgressBar progressBar;
    private TextView centerText;
    private int bgResId;
    private View buttonView;
    // 动画
    private ValueAnimator animator;
    /**
     * Last value delivered by the animator, compared with maxProgress to tell a completed hold
     * from an interrupted one.
     */
    private int currentProgress;
    /**
     * View-local rectangle (0, 0, width, height), refreshed on every layout and used to detect a
     * finger that slides off the button.
     */
    private Rect bounds;
    
    private OnFinishListener onFinishListener;
    
    public GroupClockInButton(Context context) {
        this(context, null);
    }
    
    public GroupClockInButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Order matters: readAttributes fills bgResId and creates bounds, initViews applies bgResId
     * and creates the animator, and only then can initAnimator attach its listener to that
     * animator.
     */
    public GroupClockInButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initViews();
        initAnimator();
    }
    
    /**
     * 读取xml配置
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GroupClockInButton);
        bgResId = typedArray.getResourceId(R.styleable.GroupClockInButton_group_btn_bg_res, R.drawable.group_bg_clock_in_button);
        // 回收资源
        typedArray.recycle();
        bounds = new Rect();
    }
    
    private void initViews() {
        buttonView = LayoutInflater.from(context).inflate(R.layout.group_layout_clock_in_button, this, true);
        buttonView.setBackgroundResource(bgResId);
        progressBar = buttonView.findViewById(R.id.pb_clock_in);
        centerText = buttonView.findViewById(R.id.tv_center_text);
        progressBar.setMax(maxProgress);
        progressBar.setProgress(0);
        // Runs 0 to 100 over 1000 ms, so one progress step is about 10 ms of holding.
        animator = ValueAnimator.ofInt(0, maxProgress);
        animator.setDuration(1000);
    }

    private void initAnimator() {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentProgress = (int) animation.getAnimatedValue();
                setLongProgress(currentProgress);
                // The last frame delivers exactly maxProgress, so the listener fires when a hold
                // reaches the end; a cancelled animation stops earlier and never reports it.
                if (currentProgress == maxProgress && onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
        });
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 在layout中获取宽高
        bounds.set(0, 0, this.getWidth(), this.getHeight());
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The button consumes every event itself, so it only reacts to the gestures below; other
        // actions fall through the switch with no effect.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startProgress();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A release after the hold completed leaves the bar full; any earlier release or a
                // cancel resets it to 0.
                if (currentProgress != maxProgress) {
                    cancelProgress();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move to a point outside bounds aborts the hold, for example dragging to x = -5
                // on a button of any size.
                if (!isInside(bounds, x, y)) {
                    cancelProgress();
                }
                break;
        }
        return true;
    }

    /**
     * 开始
     */
    private void startProgress() {
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * 结束（取消）
     */
    private void cancelProgress() {
        if (animator != null) {
            animator.cancel();
        }
        // Clears the bar directly because cancelling the animator leaves the last drawn progress
        // in place.
        setLongProgress(0);
    }
    
    /**
     * 签到状态
     * @param isVisible 是否显示打卡样式
     * @param rid res ID
     * @param text 按钮中心文字
     * @param textColor 文字颜色
     */
    public void setSignedStatus(
            int isVisible,
            @DrawableRes int rid,
            String text,
            @ColorInt int textColor
    ) {
        // isVisible is passed straight to setVisibility, so it must be View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        this.progressBar.setVisibility(isVisible);
        this.centerText.setText(text);
        this.buttonView.setBackgroundResource(rid);
        this.centerText.setTextColor(textColor);
    }
    
    /**
     * 长按进度条
     *
     * @param progress 长按进度
     */
    public void setLongProgress(int progress) {
        progressBar.setProgress(progress);
    }
    
    /**
     * 根据坐标点判断是否在指定范围内
     *
     * @param bounds 指定范围
     * @param x      x轴
     * @param y      y轴
     * @return true在范围内，false不在
     */
    private boolean isInside(Rect bounds, int x, int y) {
        // Edges are excluded: on a 200×80 button, x = 0 or x = 200 counts as outside, while x from
        // 1 to 199 with y from 1 to 79 counts as inside.
        return (bounds.left < x && x < bounds.right) && (bounds.top < y && y < bounds.bottom);
    }
    
    /**
     * 设置完成监听
     */
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * 设置按钮文案
     */
    public void setButtonTitle(String title){
        centerText.setText(title);
    }
    /**
     * 长按结束监听器
     */
    public interface OnFinishListener {
        
        /**
         * 长按完成回调
         */
        void onFinish();
    }
}
