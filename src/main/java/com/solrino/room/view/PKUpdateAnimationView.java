/*
 * Plays a PK level-up animation. playAnimation starts a Lottie clip with the sender's and
 * receiver's avatars, then slides and fades in a congratulation line. When that entrance ends,
 * showLevelInfo reveals the new level, either as text or as stars. setDataRoomLottieAnim from the
 * base class must supply the item before playAnimation; with no item nothing plays. scaleInView
 * builds the staggered scale bounce that every level element uses to appear, and the star branch
 * adds its views to starLayout.
 */
package com.solrino.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.ScreenSize;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.room.R;
import com.solrino.room.bean.DataRoomPKLottieAnim;

/**
 * PK升级动画
 */
public class PKUpdateAnimationView extends RoomCustomAnimationView<DataRoomPKLottieAnim> {
    private Context context;
    private RoomLottieView lottieView;
    private TextView nameText;
    private TextView levelText;
    private LinearLayout starLayout;

    /**
     * Pixel size of one dp as an int, taken from ScreenSize.ONE_DP. It is multiplied into every
     * margin and into the entrance slide distance.
     */
    private int density;

    public PKUpdateAnimationView(Context context) {
        this(context, null);
    }

    public PKUpdateAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKUpdateAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PKUpdateAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        density = ScreenSize.ONE_DP;
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // search this view's own children.
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_new_pk_anim, this);
        lottieView = root.findViewById(R.id.lav_gashapon);
        nameText = root.findViewById(R.id.tv_name);
        levelText = root.findViewById(R.id.tv_pk_level);
        starLayout = root.findViewById(R.id.ll_star);
    }

    @Override
    void playAnimation(final AnimatorListenerAdapter listener) {
        DataRoomPKLottieAnim item = getDataRoomLottieAnim();
        if (item == null) {
            return;
        }

        // The caller's listener goes only to the Lottie playback. The text and level animations
        // below run on their own timers and report to no one.
        lottieView.play(item.getLottieId(), listener, item.getSenderUid(),
                item.getSenderHeaderUrl(), item.getReceiverUid(),
                item.getReceiverHeaderUrl());

        nameText.setText(String.format(getResources().getString(R.string.pk_update_congradulate),item.getUserNickName()));
        // Hides the name before the entrance animation's 500 ms start delay. Without this, the
        // text would sit fully visible at its final position before sliding in.
        nameText.setAlpha(0.0f);
        playEntranceAnimation();
    }

    @Override
    void stopAnimation() {
        // Only the Lottie view's animation is cleared. Animator sets already started on the name
        // text or the level views keep running, and views added to starLayout stay in place.
        lottieView.clearAnimation();
    }

    private void playEntranceAnimation() {
        // Slides up from 16 dp below the layout position. For example, with ONE_DP = 3 it starts
        // 48 px lower and reaches 0 after 400 ms.
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(nameText, "translationY",
                density * 16, 0);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(nameText, "alpha",
                0.0f, 1.0f);
        transAnim.setDuration(400);
        alphaAnim.setDuration(400);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(transAnim, alphaAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The level reveal waits for the entrance to finish, about 500 ms of delay plus
                // 400 ms of animation after playAnimation.
                showLevelInfo();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Sets alpha to 1 one start delay (500 ms) after this callback, whatever progress
                // the alpha animator has made.
                nameText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nameText.setAlpha(1.0f);
                    }
                }, animatorSet.getStartDelay());
            }
        });
        // Must be set before start(). The start listener reads getStartDelay() when it fires, so
        // it sees 500.
        animatorSet.setStartDelay(500);
        animatorSet.start();
    }

    private void showLevelInfo() {
        // The item is read again here rather than captured in playAnimation. If the item is
        // replaced or cleared during the entrance, this reveal uses the new value or stops.
        DataRoomPKLottieAnim item = getDataRoomLottieAnim();
        if (item == null) {
            return;
        }
        DataPlayerPkInfo dataPlayerPkInfo = item.getDataPlayerPkInfo();
        if (dataPlayerPkInfo == null) {
            return;
        }

        // An empty small-level name selects the star display. Otherwise the big and small level
        // names are joined with no separator, so "A" and "B" become "AB", and the text bounces to
        // 1.6x.
        if (TextUtils.isEmpty(dataPlayerPkInfo.getSmallLevelName())) {
            setStarLevel(dataPlayerPkInfo);
        } else {
            levelText.setVisibility(View.VISIBLE);
            levelText.setText(String.format("%s%s", dataPlayerPkInfo.getBigLevelName(), dataPlayerPkInfo.getSmallLevelName()));
            scaleInView(levelText, 0, 1.6f);
        }
    }

    private void setStarLevel(DataPlayerPkInfo dataPlayerPkInfo) {
        final int smallLevel = dataPlayerPkInfo.getSmallLevel();
        // Fewer than 6 draws one star per level; 6 or more draws one star plus a count label. A
        // small level of 0 or less adds no star, so only existing children are animated.
        if (smallLevel < 6) {
            for (int i = 0; i < smallLevel; i++) {
                ImageView levelImageView = new ImageView(context);
                levelImageView.setImageResource(R.drawable.kl_icon_live_pk_popup_star_red_big_anima);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 10 * density;
                layoutParams.topMargin = 13 * density;
                layoutParams.bottomMargin = 13 * density;
                // Only the first star gets the 13 dp left inset. The stars that follow are spaced
                // by each one's 10 dp right margin.
                if (i == 0) {
                    layoutParams.leftMargin = 13 * density;
                } else {
                    layoutParams.leftMargin = 0;
                }
                levelImageView.setLayoutParams(layoutParams);
                // Stars start transparent; scaleInView turns each one opaque once its delay has
                // passed.
                levelImageView.setAlpha(0.0f);
                starLayout.addView(levelImageView);

            }
            // Walks every child of starLayout, not only the stars just added. Nothing in this
            // class clears starLayout, so views left from an earlier play are scaled again too.
            for (int i = 0; i < starLayout.getChildCount(); i++) {
                View childAt = starLayout.getChildAt(i);
                // Staggers the stars 250 ms apart. With three stars, the bounces start at 0, 250
                // and 500 ms.
                scaleInView(childAt, i * 250, 1.8f);
            }

        } else {
            final ImageView levelImageView = new ImageView(context);
            levelImageView.setImageResource(R.drawable.kl_icon_live_pk_popup_star_red_big_anima);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 4 * density;
            layoutParams.leftMargin = 14 * density;
            layoutParams.topMargin = 14 * density;
            layoutParams.bottomMargin = 12 * density;
            levelImageView.setLayoutParams(layoutParams);
            levelImageView.setAlpha(0.0f);
            // The animation starts before the view is added, but its 100 ms start delay gives
            // addView time to run first.
            scaleInView(levelImageView, 100, 1.8f);
            starLayout.addView(levelImageView);

            final TextView levelText = new TextView(context);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.rightMargin = 14 * density;
            levelText.setText(ResourceUtils.getString(com.solrino.base.R.string.star_level_num,dataPlayerPkInfo.getSmallLevel()));
            levelText.setTextColor(getResources().getColor(R.color.color_FF8383));
            levelText.setAlpha(0.0f);
            // The single-argument setTextSize is in sp, so the label is 24 sp.
            levelText.setTextSize(24);
            levelText.setLayoutParams(textParams);
            levelText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            starLayout.addView(levelText);
            // The label bounces 250 ms after this point, while the star starts after 100 ms. The
            // label therefore follows the star by about 150 ms and overshoots further, to 2.2x.
            levelImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scaleInView(levelText, 0, 2.2f);
                }
            },250);
        }
    }

    /**
     * Scales both axes together from 0 up to bounceTo and back to 1 over 500 ms after startDelay.
     * Alpha is not animated: callers set it to 0 first, and the start listener pops it to 1 once
     * startDelay has passed.
     */
    private void scaleInView(final View view, int startDelay, float bounceTo) {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX",
                0.0f, bounceTo, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY",
                0.0f, bounceTo, 1.0f);
        scaleXAnim.setDuration(500);
        scaleYAnim.setDuration(500);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.setStartDelay(startDelay);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1.0f);
                    }
                }, animatorSet.getStartDelay());
            }
        });
        animatorSet.start();
    }
}
