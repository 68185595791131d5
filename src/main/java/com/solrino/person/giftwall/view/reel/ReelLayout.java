/*
 * Expands and collapses a scroll-style panel by animating its own width, then types a text into a
 * vertical text view one character at a time while scrolling it into view. Three children are
 * expected: index 0 is the body, centered; index 1 sits at the left edge and index 2 at the right
 * edge. The collapsed width is the sum of those two edge children. Clicks on either particle view
 * toggle expand and collapse. The expand animation ends by showing the title and starting the
 * typing handler, and the collapse animation ends by hiding it and calling the close callback,
 * with the flags expanded, active, scrolling, typing and detached coordinating animators, handler
 * and touch blocking.
 */
package com.solrino.person.giftwall.view.reel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.solrino.base.view.TextViewVertical;
import com.solrino.font.FontManager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.giftwall.view.particle.FlyParticleView;
import com.solrino.weakhandler.WeakHandler;

public class ReelLayout extends ViewGroup implements View.OnClickListener {

    private static final int TYPING_INTERVAL = 100; // 打字间隔

    /**
     * Animates a 0 to 1 fraction of contentWidth, which is added to both edge widths to set this
     * view's width.
     */
    private ValueAnimator expandAnimator;

    private ValueAnimator scrollAnimator;

    private HorizontalScrollView scrollView;

    private TextViewVertical verticalText;

    private TextViewVertical titleText;

    private FlyParticleView leftParticleView;

    private FlyParticleView rightParticleView;

    private RelativeLayout titleLayout;

    /**
     * Target state, set before the expand or collapse animator starts, so the listeners read where
     * the animation is heading.
     */
    private boolean expanded;

    /**
     * Lets the typing handler run; set true when the title is shown and false at the start of
     * collapse, so pending messages stop by themselves.
     */
    private boolean active;

    /**
     * Measured width of the body child; the width animators open or close exactly this much.
     */
    private float contentWidth;

    private float leftPanelWidth;

    private float rightPanelWidth;

    private String reelContent = "";

    /**
     * Number of characters of reelContent already shown in verticalText.
     */
    private int typedCount = 0;

    /**
     * 卷轴内容是否已开始滚动
     */
    private boolean scrolling;

    private static final long EXPAND_DURATION = 500L;

    public ReelLayout(Context context) {
        this(context, null);
    }

    public ReelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimators();
    }

    private void initAnimators() {
        expandAnimator = ValueAnimator.ofFloat(0, 1).setDuration(EXPAND_DURATION);
        expandAnimator.setInterpolator(new DecelerateInterpolator());
        expandAnimator.setStartDelay(100);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int width = (int) (value * contentWidth);
                // The parent must be a RelativeLayout for this cast to succeed. Example: value
                // 0.5, contentWidth 600 and edges of 80 each give 300 + 160 = 460.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                layoutParams.width = (int) (width + rightPanelWidth + leftPanelWidth);
                setLayoutParams(layoutParams);
            }
        });
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Particles start only when this animator runs for an expand.
                if (expanded) {
                    leftParticleView.startParticles();
                    rightParticleView.startParticles();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Ending while expanded reveals the title and begins typing; the particle views
                // are shown either way.
                if (expanded) {
                    showReelTitle();
                }
                if (!expanded) {
                    leftParticleView.stopParticles();
                    rightParticleView.stopParticles();
                }
                leftParticleView.setParticleViewShow(true);
                rightParticleView.setParticleViewShow(true);
            }
        });

        // Mirrors the expand update but runs 1 to 0 over 400 ms with no delay, shrinking back to
        // the two edge widths.
        collapseAnimator = ValueAnimator.ofFloat(1, 0).setDuration(400);
        collapseAnimator.setInterpolator(new DecelerateInterpolator());
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int width = (int) (value * contentWidth);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                layoutParams.width = (int) (width + rightPanelWidth + leftPanelWidth);
                setLayoutParams(layoutParams);
            }
        });
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The title is hidden and closeFinishCallback fired only if the layout is still
                // collapsed when the animation ends; particle views are hidden in every case.
                if (!expanded) {
                    hideReelTitle();
                    if (closeFinishCallback != null) {
                        closeFinishCallback.onCloseFinish();
                    }
                }
                if (!expanded) {
                    leftParticleView.stopParticles();
                    rightParticleView.stopParticles();
                }
                leftParticleView.setParticleViewShow(false);
                rightParticleView.setParticleViewShow(false);
            }
        });

        // Consumes every touch on the scroll view while typing is true, so the user cannot scroll
        // against the automatic scroll.
        touchInterceptor = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return typing;
            }
        };
    }

    private ValueAnimator collapseAnimator;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // With fewer than three children the widths keep their previous values, zero on the first
        // measure.
        if (getChildCount() >= 3) {
            View rightPanel = getChildAt(1);
            View body = getChildAt(0);
            View leftPanel = getChildAt(2);
            leftPanelWidth = rightPanel.getMeasuredWidth();
            rightPanelWidth = leftPanel.getMeasuredWidth();
            contentWidth = body.getMeasuredWidth();
        }
        // A width of AT_MOST yields the collapsed width of both edges, and a height of AT_MOST
        // yields the tallest child; when neither is AT_MOST the size set by super.onMeasure
        // stands.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension((int) (rightPanelWidth + leftPanelWidth), getReelLayoutHeight());
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension((int) (rightPanelWidth + leftPanelWidth), heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, getReelLayoutHeight());
        }
    }

    private Rect clipRect = new Rect();

    private int clipPadding = DensityUtils.dpToPx(getContext(), 18.0f);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() >= 3) {
            View rightPanel = getChildAt(1);
            View body = getChildAt(0);
            View leftPanel = getChildAt(2);
            // Centers the body vertically against the height of child 1.
            int transY = (rightPanel.getMeasuredHeight() - body.getMeasuredHeight()) / 2;
            int width = r - l;
            int center = width / 2;
            body.layout(center - body.getMeasuredWidth() / 2, transY,
                    center + body.getMeasuredWidth() / 2, transY + body.getMeasuredHeight());
            // When the body is wider than what child 1 leaves, it is clipped in its own
            // coordinates to the view's width minus clipPadding on each side. Example: width 300
            // (center 150) and a 600-wide body placed from -150 to 450 give a clip from 150 + p to
            // 450 - p, showing view x from p to 300 - p.
            if (width - rightPanel.getMeasuredWidth() < body.getMeasuredWidth()) {
                clipRect.set(body.getMeasuredWidth() / 2 - center + clipPadding, 0,
                        body.getMeasuredWidth() / 2 + center - clipPadding, body.getMeasuredHeight());
                body.setClipBounds(clipRect);
            } else {
                body.setClipBounds(null);
            }
            rightPanel.layout(0, 0, rightPanel.getMeasuredWidth(), rightPanel.getMeasuredHeight());
            leftPanel.layout(
                    width - leftPanel.getMeasuredWidth(),
                    0, width, leftPanel.getMeasuredHeight());
        }
    }

    /**
     * Returns the tallest measured child, or 0 with no children.
     */
    private int getReelLayoutHeight() {
        int height = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null) {
                int childHeight = child.getMeasuredHeight();
                if (height < childHeight) {
                    height = childHeight;
                }
            }
        }
        return height;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each of these ids must be present in the inflated content, since the results are used
        // without null checks.
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        verticalText = (TextViewVertical) findViewById(R.id.tvVertical);
        titleText = (TextViewVertical) findViewById(R.id.tv_title);
        Typeface typeface = FontManager.getInstance().getTypeface(titleText.getContext(),
                "jiuzhouzhenshu");
        // Keeps the default typeface when the font manager returns null.
        if (typeface != null) {
            titleText.setTypeface(typeface);
            verticalText.setTypeface(typeface);
        }
        leftParticleView = (FlyParticleView) findViewById(R.id.ivLeft);
        rightParticleView = (FlyParticleView) findViewById(R.id.ivRight);
        leftParticleView.setOnClickListener(this);
        rightParticleView.setOnClickListener(this);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_reel_title);
        scrollView.setOnTouchListener(touchInterceptor);
    }

    /**
     * Runs at the end of the expand animation: pops the title in from 1.6 scale and restarts
     * typing from the first character.
     */
    private void showReelTitle() {
        titleLayout.setVisibility(VISIBLE);
        AnimatorSet scaleAnim = new AnimatorSet();
        scaleAnim.playTogether(
                ObjectAnimator.ofFloat(titleLayout, View.SCALE_X, 1.6f, 1.0f).setDuration(230),
                ObjectAnimator.ofFloat(titleLayout, View.SCALE_Y, 1.6f, 1.0f).setDuration(230));
        scaleAnim.start();
        verticalText.setText("");
        typedCount = 0;
        active = true;
        // Only the first typing message is posted here; the handler posts every later one itself.
        typeHandler.sendEmptyMessageDelayed(0, 200);
        // Starts the scroll view at its right end; startScroll later animates the offset toward 0.
        if (scrollView.getChildCount() > 0) {
            View child = scrollView.getChildAt(0);
            int x = child.getMeasuredWidth();
            if (child != null) {
                scrollView.scrollTo(x, 0);
            }
        }
    }

    private void hideReelTitle() {
        titleLayout.setVisibility(INVISIBLE);
        verticalText.setText("");
        typedCount = 0;
        // Stops an auto-scroll still in progress.
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (!expanded) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * Ignored when already expanded or while the expand animator runs; the callback hears the new
     * state before the animation starts.
     */
    public void expand() {
        if (expanded) {
            return;
        }
        if (expandAnimator != null && !expandAnimator.isRunning()) {
            expanded = true;
            if (expandCallback != null) {
                expandCallback.onStateChanged(expanded);
            }
            expandAnimator.start();
        }
    }

    /**
     * Ignored while the expand animation runs. Clearing active stops typing at its next message,
     * and clearing scrolling lets the next reveal start the scroll again.
     */
    public void collapse() {
        if (!expanded) {
            return;
        }
        if (expandAnimator != null && expandAnimator.isRunning()) {
            return;
        }
        if (collapseAnimator != null && !collapseAnimator.isRunning()) {
            active = false;
            expanded = false;
            scrolling = false;
            if (expandCallback != null) {
                expandCallback.onStateChanged(expanded);
            }
            collapseAnimator.start();
        }
    }

    /**
     * Reveals one character per message and reposts itself every TYPING_INTERVAL until the whole
     * content is shown. Example: for "abc" three messages show "a", "ab", "abc"; after the third
     * typedCount is 3, nothing is reposted and typing becomes false.
     */
    private WeakHandler typeHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // While detached, typing stays stopped until the view is attached again.
            if (detached) {
                return true;
            }
            if (!active) {
                return true;
            }
            if (TextUtils.isEmpty(reelContent)) {
                return true;
            }
            // A character is added only while the shown text has no more than typedCount
            // characters and content remains.
            if ((TextUtils.isEmpty(verticalText.getText()) ||
                    verticalText.getText().length() - 1 < typedCount) &&
                    !TextUtils.isEmpty(reelContent) &&
                    reelContent.length() > typedCount) {
                // startScroll runs before the new text is set, so it sees the previous reveal and
                // starts only once that text fills the screen.
                if (!scrolling) {
                    startScroll();
                }
                String revealed = reelContent.substring(0, typedCount + 1);
                verticalText.setText(revealed);
                typedCount++;
            }
            // typing stays true while characters remain, which keeps the scroll view blocking
            // touches.
            if (typedCount < reelContent.length()) {
                typeHandler.sendEmptyMessageDelayed(0, TYPING_INTERVAL);
                typing = true;
            } else {
                typing = false;
            }
            return true;
        }
    });


    /**
     * Set while off the window; pending messages are dropped and any that still arrive are
     * ignored.
     */
    private boolean detached;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears pending typing messages so none run off-window.
        typeHandler.removeCallbacksAndMessages(null);
        detached = true;
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        // Resumes typing from typedCount; clearing scrolling lets the next reveal restart the
        // scroll animator that was canceled on detach.
        if (active) {
            scrolling = false;
            typeHandler.sendEmptyMessageDelayed(0, TYPING_INTERVAL);
        }
    }

    private ExpandCallback expandCallback;

    public void setExpandCallback(ExpandCallback expandCallback) {
        this.expandCallback = expandCallback;
    }

    private CloseFinishCallback closeFinishCallback;

    public void setCloseFinishCallback(CloseFinishCallback collapseCallback) {
        this.closeFinishCallback = collapseCallback;
    }

    public interface ExpandCallback {
        /**
         * Receives the new expanded value when expand or collapse begins.
         */
        void onStateChanged(boolean checked);
    }

    private void startScroll() {
        if (verticalText == null) {
            return;
        }
        if (TextUtils.isEmpty(reelContent)) {
            return;
        }
        if (TextUtils.isEmpty(verticalText.getText())) {
            return;
        }
        // Characters that fit in all but one on-screen column; scrolling begins once the shown
        // text exceeds this. Example: 4 columns of 10 give 30, and with 60 characters of content
        // the duration is 30 × 100 ms = 3000 ms, matching the time left to type the other 30.
        int colOfScreen = (verticalText.getColNumOfScreen() - 1) * verticalText.getColWordCount();
        if (verticalText.getText().length() > colOfScreen) {
            // Built once and reused, so later starts keep the duration computed here.
            if (scrollAnimator == null) {
                int duration = (reelContent.length() - colOfScreen) * TYPING_INTERVAL;
                if (duration < 0) {
                    duration = 0;
                }
                scrollAnimator = ValueAnimator.ofFloat(1, 0).setDuration(duration);
                scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The offset runs from the width of all columns beyond one screen down to
                        // 0 as the value goes from 1 to 0.
                        int scrollWidth = (int) ((verticalText.getTotalCol() - verticalText
                                .getColNumOfScreen())
                                * verticalText.getOneWordWidth() *
                                (float) animation.getAnimatedValue());
                        scrollView.scrollTo(scrollWidth, 0);
                    }
                });
            }
            if (!scrollAnimator.isRunning()) {
                scrollAnimator.start();
            }
            scrolling = true;
        }
    }

    private View.OnTouchListener touchInterceptor;

    private boolean typing;

    /**
     * The handler reads the new content at its next message; verticalText receives the full text
     * only if it is already inflated.
     */
    public void setReelContent(String content) {
        reelContent = content;
        if (verticalText != null) {
            verticalText.setTotalText(content);
        }
    }

    public interface CloseFinishCallback {
        /**
         * Called once the collapse animation ends with the layout still collapsed.
         */
        void onCloseFinish();
    }

}
