/*
 * Shows a reward celebration, either as a gift image the user taps to fetch rewards through the
 * presenter or as a reward string passed in the intent and shown at once. Rewards become text rows
 * added invisibly to a container, each with its own slide-and-fade AnimatorSet; the Lottie
 * animation's progress starts the first set at 45 percent, and each set's end starts the next.
 * When the Lottie animation ends, a close is scheduled two seconds later, and closing posts a
 * RewardCloseEvent.
 */
package com.solrino.person.reward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.event.RewardCloseEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.person.R;
import com.solrino.person.event.LevelRefreshEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 彩蛋特效
 */

public class RewardActivity extends
        BaseMVPActivity<RewardPresenter>
        implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, View.OnClickListener, RewardView {

    private static final String LOG_TAG = "RewardActivity";
    public static final String PAGE_TAG = "Android_RewardActivity";
    public static final String EXTRA_NEED_SERVER_DATA = "is_need_server_data";
    public static final String EXTRA_REWARD_STR = "reward_str";

    private RelativeLayout rootLayout;
    private TextView awardsText;
    private LottieAnimationView awardsAnimation;
    private LinearLayout container;
    private ImageView giftImage;

    /**
     * Gift pack type sent to fetchRewards; stays 0 unless the intent carries a nonzero value.
     */
    private int giftPackType;
    /**
     * False means the reward text came in the intent and no server call is needed.
     */
    private boolean needServerData;
    private String rewardStr;

    /**
     * One set per reward row, in the same order as the container's children, so index i in both
     * refers to the same row.
     */
    private List<AnimatorSet> animatorSets = new ArrayList<>();
    /**
     * Set once the first row's animation has started, so later Lottie updates don't start it
     * again.
     */
    boolean started = false;
    /**
     * True while the Lottie animation runs; background taps are ignored then.
     */
    boolean animating = false;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Opens the gift mode; no server-data flag is put in the intent, so initData's default of true
     * applies.
     */
    public static void startWithGiftPack(Context context, int giftPackType) {
        Intent intent = new Intent(context, RewardActivity.class);
        intent.putExtra("giftPackType", giftPackType);
        context.startActivity(intent);
    }

    /**
     * Opens with a ready reward string; passing false shows it directly without the gift tap.
     */
    public static void startWithRewardStr(Context context, boolean isNeedServerData, String rewardStr) {
        Intent intent = new Intent(context, RewardActivity.class);
        intent.putExtra(EXTRA_NEED_SERVER_DATA, isNeedServerData);
        intent.putExtra(EXTRA_REWARD_STR, rewardStr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reward);
        initViews();
        initData();
    }

    protected RewardPresenter newPresenter() {
        return new RewardPresenter();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rootView);
        awardsText = (TextView) findViewById(R.id.tv_wards);
        awardsAnimation = (LottieAnimationView) findViewById(R.id.lav_awards);
        container = (LinearLayout) findViewById(R.id.ll_container);
        giftImage = (ImageView) findViewById(R.id.iv_gift);
        rootLayout.setOnClickListener(this);
        giftImage.setOnClickListener(this);

        // The animation and its images load from the assets reward.json and reward_images, and the
        // activity listens to both its progress and its start and end.
        awardsAnimation.setAnimation("reward.json");
        awardsAnimation.setImageAssetsFolder("reward_images");
        awardsAnimation.addAnimatorUpdateListener(this);
        awardsAnimation.addAnimatorListener(this);
    }

    private void initData() {
        if (getData() != null) {
            int type = getData().getInt("giftPackType");
            needServerData = getData().getBoolean(EXTRA_NEED_SERVER_DATA, true);
            rewardStr = getData().getString(EXTRA_REWARD_STR);
            // A zero type is ignored, leaving giftPackType at its default.
            if (type != 0) {
                giftPackType = type;
            }
        }
        // Direct mode hides the gift and text and shows the single passed string as a one-item
        // list.
        if (!needServerData) {
            giftImage.setVisibility(View.INVISIBLE);
            awardsText.setVisibility(View.INVISIBLE);

            List<String> datas = new ArrayList<>();
            datas.add(rewardStr);
            showRewards(datas);
        } else {
            // Server mode plays the gift entry animation and waits for the tap handled in onClick.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_gift_package_in);
            giftImage.startAnimation(animation);
        }
    }

    @Override
    public void showRewards(List<String> datas) {
        if (datas != null && datas.size() > 0) {
            // Reverses the caller's list in place, so rows appear in the opposite order to the
            // list received.
            Collections.reverse(datas);

            for (int i = 0; i < datas.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_gift_package_content, null);
                TextView item = (TextView) view.findViewById(R.id.tv_gift_package_content);
                item.setText(datas.get(i));

                // Each row slides up 100 pixels into place while fading in, both over 450 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                        new float[]{100, 0});
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0, 1});

                AnimatorSet set = new AnimatorSet();
                set.setDuration(450);
                set.play(animator).with(alphaAnimator);
                // Every set but the last reveals and starts the next row when it ends; with three
                // rows, row 0's end starts row 1 and row 1's end starts row 2. The lookup by index
                // + 1 relies on the next set being added later in this loop.
                if (i < datas.size() - 1) {
                    final int index = i;
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            container.getChildAt(index + 1).setVisibility(View.VISIBLE);
                            animatorSets.get(index + 1).start();
                        }
                    });
                }
                animatorSets.add(set);
                // Rows start invisible; onAnimationUpdate reveals the first and the chain reveals
                // the rest.
                view.setVisibility(View.INVISIBLE);
                container.addView(view);
            }

            // Only server mode has the gift image and text showing, so only then are they animated
            // away.
            if (needServerData) {
                Animation textAnimationOut = AnimationUtils.loadAnimation(this, R.anim.anim_gift_package_text_out);
                textAnimationOut.setFillAfter(true);
                awardsText.startAnimation(textAnimationOut);
                giftImage.setVisibility(View.INVISIBLE);
            }

            showAwardsAnimation();
            EventBusHelper.post(new LevelRefreshEvent());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rootView) {
            if (!animating){
                finish();
            }
        } else if (id == R.id.iv_gift) {
            // Each tap on the gift sends another reward request.
            getPresenter().fetchRewards(giftPackType);
        }
    }

    private void showAwardsAnimation() {
        if (awardsAnimation != null && !awardsAnimation.isAnimating()) {
            awardsAnimation.setVisibility(View.VISIBLE);
            awardsAnimation.playAnimation();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Converts progress to a percentage, so halfway gives 50 and the check below passes from
        // 45 on.
        float f = animation.getAnimatedFraction() * 100;

        if(f >= 45  && !started ){
            if (container != null) {
                container.setVisibility(View.VISIBLE);

                View child = container.getChildAt(0);
                if (child != null) {
                    child.setVisibility(View.VISIBLE);
                }
            }

            // started is set only when a set exists, so updates that come before any rows were
            // added keep checking.
            if (animatorSets.size() > 0 && animatorSets.get(0)!=null) {
                animatorSets.get(0).start();
                started = true;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with a fade-out.
        overridePendingTransition(0, R.anim.anim_fade_out);
        EventBusHelper.post(new RewardCloseEvent());
    }

    @Override
    public void onAnimationStart(Animator animation) {
        AppLog.logLiveCommon(LOG_TAG, "onLottieAnimationStart");
        animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AppLog.logLiveCommon(LOG_TAG, "onLottieAnimationEnd");
        animating = false;
        // Schedules finishRunnable two seconds after the Lottie animation ends.
        awardsAnimation.postDelayed(finishRunnable,2000);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        AppLog.logLiveCommon(LOG_TAG, "onLottieAnimationCancel");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        AppLog.logLiveCommon(LOG_TAG, "onLottieAnimationRepeat");
    }

    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rootLayout.removeCallbacks(finishRunnable);
    }
}
