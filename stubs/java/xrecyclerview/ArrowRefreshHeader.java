/*
 * Stand-in for XRecyclerView's ArrowRefreshHeader (repackaged fork "xrecyclerview", which no
 * registry serves): the default refresh header, an arrow and a status text (a spinner while
 * refreshing) whose height follows the pull; releasing past its full height refreshes.
 */
package xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Tracks the pull in the container's height. a(delta) adds the drag and switches between
 * release-to-refresh and normal around a 60 dp mark, which is 120 px at density 2. a(), called on
 * release, starts refreshing only past that mark and animates to 60 dp or to zero. b() shows the
 * done state and animates back to zero 200 ms later.
 */
public class ArrowRefreshHeader extends BaseRefreshHeaderView implements b_2 {
    private final LinearLayout container;
    private final ImageView arrowView;
    private final ProgressBar progressBar;
    private final TextView statusView;
    private final int measuredHeight;
    private int state = STATE_NORMAL;

    public ArrowRefreshHeader(Context context) {
        this(context, null);
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.BOTTOM);
        container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        int size = dp(24);
        arrowView = new ImageView(context);
        arrowView.setImageResource(android.R.drawable.arrow_down_float);
        container.addView(arrowView, new LayoutParams(size, size));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        container.addView(progressBar, new LayoutParams(size, size));
        statusView = new TextView(context);
        statusView.setTextColor(Color.GRAY);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        statusView.setText("下拉刷新");
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        container.addView(statusView, textParams);
        measuredHeight = dp(60);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setArrowImageView(int resId) {
        arrowView.setImageResource(resId);
    }

    /**
     * Ignores the style, so the spinner stays the platform's default ProgressBar; XRecyclerView's
     * own header switches its loading indicator to the given style.
     */
    @Override
    public void setProgressStyle(int style) {
    }

    @Override
    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                arrowView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                arrowView.setRotation(180);
                statusView.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                arrowView.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                statusView.setText("正在刷新...");
                break;
            case STATE_DONE:
                arrowView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                statusView.setText("刷新完成");
                break;
            default:
                arrowView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                arrowView.setRotation(0);
                statusView.setText("下拉刷新");
                break;
        }
        this.state = state;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = Math.max(height, 0);
        container.setLayoutParams(lp);
    }

    @Override
    public int getVisibleHeight() {
        return ((LayoutParams) container.getLayoutParams()).height;
    }

    @Override
    public void a(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (state <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > measuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    @Override
    public boolean a() {
        boolean refreshing = false;
        if (getVisibleHeight() > measuredHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            refreshing = true;
        }
        smoothScrollTo(state == STATE_REFRESHING ? measuredHeight : 0);
        return refreshing;
    }

    @Override
    public void b() {
        setState(STATE_DONE);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
                setState(STATE_NORMAL);
            }
        }, 200);
    }

    /** Shows the header at its refreshing height (a refresh started from code). */
    void showRefreshing() {
        setState(STATE_REFRESHING);
        setVisibleHeight(measuredHeight);
    }

    private void smoothScrollTo(int height) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
