/*
 * A guide banner that fades and scales in with a title, a message and a join button, then hides
 * after thirty seconds or when the button is tapped. setData fills the texts, falling back to
 * string resources for null or empty values, then calls show and queues hideRunnable. hide plays
 * the reverse animation and sets the view GONE when it ends. setArrowTempLocation moves the arrow
 * so it points at a given screen x position. Detaching cancels running animations and the queued
 * hide.
 */
package com.solrino.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

/**
 * 粉丝团引导View
 */

public class FansGroupGuideView extends ConstraintLayout {

    public static final long DISMISS_DELAY_MS = 30 * 1000L;

    private ImageView arrowView;
    private TextView titleView;
    private TextView messageView;
    private TextView joinButton;

    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    /**
     * Posted by setData and removed by hide and on detach; removeCallbacks drops every queued copy
     * at once.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * 水平方向的内边距
     */
    private int horizontalPadding;

    public FansGroupGuideView(Context context) {
        this(context, null);
    }

    public FansGroupGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FansGroupGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_fans_group_guide, this, true);

        arrowView = (ImageView) findViewById(R.id.iv_temp);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        joinButton = (TextView) findViewById(R.id.tv_join_fans_group);

        horizontalPadding = DensityUtils.dip2px(context, 18.0f);
        // Vertical padding is set to 0, replacing any padding from XML.
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }


    public void setArrowTempLocation(final int right) {
        // right is a screen x coordinate; 0 counts as unset and leaves the arrow where it is.
        if (right == 0) return;

        // Posting waits for layout so the arrow's width is known.
        arrowView.post(new Runnable() {
            @Override
            public void run() {
                if (arrowView == null) return;
                Context context = arrowView.getContext();
                if (context == null) return;

                int arrowW = arrowView.getWidth();
                int screenW = ScreenUtils.getScreenWidth(context);
                int arrowMarginRight = screenW - right;

                //更新箭头的右边距
                ConstraintLayout.LayoutParams lp
                        = (ConstraintLayout.LayoutParams) arrowView.getLayoutParams();
                // Example: a screen width of 1080, right of 900, padding of 54 and arrow width of
                // 30 give 180 - 54 - 15 = 111 pixels, which centers the arrow under right.
                arrowMarginRight = arrowMarginRight - horizontalPadding - arrowW / 2;
                //约束到屏幕右侧最小6dp
                arrowMarginRight = Math.max(arrowMarginRight, ScreenUtils.dip2px(context, 6f));
                lp.rightMargin = arrowMarginRight;
                arrowView.setLayoutParams(lp);
            }
        });
    }

    public void setData(DataFansGroupNotice groupNotice,
                        final OnJoinClickListener joinListener) {
        if (groupNotice == null) {
            showDefaultContent();
        } else {
            String title = groupNotice.getTitle();
            String message = groupNotice.getCopyWriter();
            titleView.setText(TextUtils.isEmpty(title) ?
                    getContext().getResources().getString(R.string.guardian_group_mine) : title);
            messageView.setText(TextUtils.isEmpty(message) ?
                    getContext().getResources().getString(R.string.join_fans_group_message) : message);
        }
        show();

        // Each call queues another delayed hide without removing earlier ones; whichever runs
        // first calls hide, which removes the rest.
        postDelayed(hideRunnable, DISMISS_DELAY_MS);
        // The click listener is replaced on every call, so only the latest joinListener is called.
        joinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner starts hiding before the listener runs.
                hide();
                if (joinListener != null)
                    joinListener.onJoinClick();
            }
        });
    }

    private void showDefaultContent() {
        titleView.setText(getContext().getResources().getString(R.string.guardian_group_mine));
        messageView.setText(getContext().getResources().getString(R.string.join_fans_group_message));
    }

    public void show() {
        if (null == showAnimator) {
            showAnimator = new AnimatorSet();
        }
        // Fresh animators are built on every show and attached to the reused set; scaling uses the
        // view's pivot, which defaults to its center.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        ObjectAnimator scY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f);
        ObjectAnimator scX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f);

        setVisibility(VISIBLE);
        showAnimator.setDuration(500);
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.playTogether(alpha, scY, scX);
        showAnimator.start();
    }

    public void hide() {
        if (null == hideAnimator) {
            hideAnimator = new AnimatorSet();
        }
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        ObjectAnimator scY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f);
        ObjectAnimator scX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f);

        hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimator.setDuration(500);
        hideAnimator.playTogether(alpha, scY, scX);
        // A new end listener is added to the reused set on every hide, so listeners pile up, and
        // each one sets the view GONE.
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Stays gone until a later show sets it visible again.
                setVisibility(GONE);
            }
        });
        hideAnimator.start();
        // Removing the pending hide here means a hide from the button also cancels the
        // thirty-second timer.
        removeCallbacks(hideRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling a set still runs its end listeners, so a cancelled hide leaves the view GONE;
        // nulling the sets makes the next show or hide create new ones.
        if (null != hideAnimator && hideAnimator.isRunning()) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        if (null != showAnimator && showAnimator.isRunning()) {
            showAnimator.cancel();
            showAnimator = null;
        }
        removeCallbacks(hideRunnable);
    }

    public interface OnJoinClickListener {
        void onJoinClick();
    }
}
