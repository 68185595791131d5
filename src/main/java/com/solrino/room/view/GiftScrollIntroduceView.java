/*
 * Shows a gift's name and description as a banner that slides in from the right, scrolls the
 * description if it does not fit, then slides out to the left and hides. The stages chain through
 * end listeners and delayed runnables posted on this view: the enter animation, a one-second
 * pause, then either a scroll or a wait, and finally the exit animation. setGiftInfo restarts the
 * sequence for a new gift. cancelAnimations stops every stage, including any still waiting in the
 * message queue.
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
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

/**
 * Description:礼物滚动展示信息View
 */
public class GiftScrollIntroduceView extends RelativeLayout {

    private String tag = getClass().getSimpleName();
    private LinearLayout  containerLayout;
    private TextView                nameText;
    private NoLimitWidthTextView    descText;
    private AnimatorSet             showAnimator;
    private ObjectAnimator          scrollAnimator;
    private AnimatorSet             hideAnimator;

    public GiftScrollIntroduceView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public GiftScrollIntroduceView(Context context) {
        this(context, null);
    }

    public GiftScrollIntroduceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns the banner container that the enter and exit animations slide and fade.
     */
    public LinearLayout getMllContainer() {
        return containerLayout;
    }

    /**
     * Switches the container background and both text colors to an alternate style; each view is
     * null-checked before it is changed.
     */
    public void setPersonalStytle() {
        if (containerLayout != null) {
            containerLayout.setBackground(getResources().getDrawable(R.drawable.rect_f2e3fb_ffe1ed));
        }

        if (nameText != null) {
            nameText.setTextColor(getResources().getColor(R.color.color_27292B));
        }

        if (descText != null) {
            descText.setTextColor(getResources().getColor(R.color.color_27292B));
        }
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context)
                               .inflate(R.layout.layout_gift_scroll_intro_view,
                                       this);

        containerLayout = (LinearLayout) v.findViewById(R.id.ll_gift_container);
        nameText = (TextView) v.findViewById(R.id.tv_gift_name);
        descText = (NoLimitWidthTextView) v.findViewById(R.id.tv_gift_des);
    }

    public void setGiftInfo(DataGoods dataGift) {
        // Stops the previous gift's animators and pending runnables first, so they cannot carry on
        // over the new gift.
        cancelAnimations();
        // With no gift or an empty description, nothing is shown and the view becomes GONE.
        if (dataGift == null || TextUtils.isEmpty(dataGift.getGoodsDesc())) {
            setVisibility(GONE);
            return;
        }

        //先播放进场动画
        setVisibility(VISIBLE);
        nameText.setText(dataGift.getName() + "：");
        // An earlier scroll may have left the description shifted left, so this puts it back at
        // its start position.
        descText.setTranslationX(0);
        descText.setText(dataGift.getGoodsDesc());
        playEnterAnimation();

    }

    private void playEnterAnimation() {
        setVisibility(VISIBLE);
        int windowWidth = DensityUtils.getScreenWidth(getContext());
        showAnimator = new AnimatorSet();
        ObjectAnimator rightInAnim = ObjectAnimator.ofFloat(
                containerLayout, "translationX", windowWidth, 0);
        ObjectAnimator showAlphaAnim = ObjectAnimator.ofFloat(containerLayout,
                "alpha", 0, 1);
        showAnimator.play(rightInAnim)
                    .with(showAlphaAnim);
        showAnimator.setDuration(1000);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Holds the text still for one more second before deciding whether to scroll.
                postDelayed(scrollRunnable, 1000);
            }
        });
        showAnimator.start();
    }

    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            int descTextWidth = descText.getMeasuredWidth();
            // The space left for the description is the screen width minus 40 dp minus the name's
            // width; for example, a 1080 px screen, 40 dp equal to 120 px and a 200 px name leave
            // 760 px.
            int name_line_width =
                    DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 40)
                            - nameText.getMeasuredWidth();
            // If the description fits, there is no scroll: the banner holds for 2 s and then
            // exits.
            if (name_line_width >= descTextWidth){
                postDelayed(hideRunnable, 2000);
                return;
            }
            // With a 1120 px description and 760 px of space, the text scrolls 360 px, bringing
            // its right edge to the end of the free space.
            int scrollWidth = descText.getWidth() - name_line_width;

            scrollAnimator = ObjectAnimator.ofFloat(descText, "translationX", 0, -scrollWidth);
            scrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Holds the scrolled text for 1.5 s before the exit.
                    postDelayed(hideRunnable, 1500);
                }
            });
            // The duration gives a constant speed of 180 px per second, so a 360 px scroll lasts
            // 360 / 180 * 1000 = 2000 ms.
            scrollAnimator.setDuration((long) (scrollWidth * 1.0 / 180 * 1000));
            scrollAnimator.setInterpolator(new LinearInterpolator());
            scrollAnimator.start();
        }
    };

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            int windowWidth = DensityUtils.getScreenWidth(getContext());
            hideAnimator = new AnimatorSet();

            ObjectAnimator desTranslateAnim = ObjectAnimator.ofFloat(containerLayout,
                    "translationX", 0, -windowWidth);
            ObjectAnimator desAlphaAnim = ObjectAnimator.ofFloat(containerLayout,
                    "alpha", 1, 0);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(GONE);
                }
            });
            hideAnimator.play(desTranslateAnim)
                        .with(desAlphaAnim);
            hideAnimator.setDuration(1000);
            hideAnimator.start();
        }
    };

    public void cancelAnimations() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        // Animator.cancel also calls onAnimationEnd, whose listeners post the next runnable, so
        // the callbacks are removed only after the cancels to drop those posts as well.
        removeCallbacks(scrollRunnable);
        removeCallbacks(hideRunnable);
    }
}
