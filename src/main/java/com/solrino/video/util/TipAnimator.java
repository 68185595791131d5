/*
 * Shows short tip messages in a TextView by animating translationY with ObjectAnimator, using the
 * context from AppManager. showTips, also used by showRefreshTips, drops the view in from 46dp
 * above, holds it, and slides it back out in one animation. showSlidingTip and hideSlidingTip
 * split that movement into separate enter and exit animations and switch visibility at the ends.
 */
package com.solrino.video.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.video.R;

public class TipAnimator {

    public static void showRefreshTips(TextView tipTv, int count) {
        showTips(tipTv, count, null);
    }

    public static void showTips(TextView tipTv, int count, String msg) {
        Context context = AppManager.getInstance().getContext();
        String noRefreshMsg = context.getString(R.string.video_home_video_refresh_no_tips);
        // An explicit msg always wins. Otherwise a positive count is formatted into the refresh
        // message, for example 5 new items, and zero or a negative count shows the no-refresh
        // message.
        if (TextUtils.isEmpty(msg)) {
            if (count > 0) {
                msg = String.format(context.getString(R.string.video_home_video_refresh_tips), count);
            } else {
                msg = noRefreshMsg;
            }
        }
        tipTv.setText(msg);
        tipTv.setVisibility(View.VISIBLE);

        // Keyframes are evenly spaced. Nine values over 2600 ms give eight steps of 325 ms: the
        // view enters in the first 325 ms, rests at 0 until 1625 ms, then rises for the last 975
        // ms.
        PropertyValuesHolder tip = PropertyValuesHolder.ofFloat("translationY",
                -DensityUtils.dp2px(context, 46f),
                0, 0, 0, 0, 0,
                -DensityUtils.dp2px(context, 15),
                -DensityUtils.dp2px(context, 30),
                -DensityUtils.dp2px(context, 46f));

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(tipTv, tip);
        objectAnimator.setDuration(2600);
        objectAnimator.start();
    }

    public static void showSlidingTip(final TextView tipTv, String msg) {
        Context context = AppManager.getInstance().getContext();
        int dp44 = DensityUtils.dp2px(context, 44f);
        tipTv.setText(msg);
        // The view starts GONE and becomes VISIBLE on the frame whose fraction is 0. Six values
        // over 1400 ms mean the entry takes the first 280 ms and the view then rests at 0.
        tipTv.setVisibility(View.GONE);

        PropertyValuesHolder tip = PropertyValuesHolder.ofFloat("translationY",
                -dp44,
                0, 0, 0, 0, 0);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(tipTv, tip);
        objectAnimator.setDuration(1400);
        objectAnimator.start();
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedFraction() == 0) {
                    tipTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static void hideSlidingTip(final TextView tipTv, String msg) {
        Context context = AppManager.getInstance().getContext();
        int dp44 = DensityUtils.dp2px(context, 44f);
        tipTv.setText(msg);
        // Eight values over 1300 ms hold the view at 0 for the first four of seven steps, about
        // 743 ms, then lift it by 44dp. The frame at fraction 1 sets it GONE.
        PropertyValuesHolder tip = PropertyValuesHolder.ofFloat("translationY",
                0, 0, 0, 0, 0,
                -DensityUtils.dp2px(context, 15),
                -DensityUtils.dp2px(context, 30),
                -dp44);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(tipTv, tip);
        objectAnimator.setDuration(1300);
        objectAnimator.start();
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedFraction() == 1f) {
                    tipTv.setVisibility(View.GONE);
                }
            }
        });
    }
}
