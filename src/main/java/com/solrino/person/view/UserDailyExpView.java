/*
 * Draws today's experience as a filled bar with tappable gift pack markers. showDailyExp stores
 * nothing itself: it sets the track background and posts the layout work, so the fill width and
 * icon positions are computed from the bar's real size after layout. Each call rebuilds the icons.
 * Taps on an icon go to the UserDailyExpListener with the pack and its index in the list.
 */
package com.solrino.person.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.GiftPackPoint;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;

import java.util.List;

/**
 * Today's experience on the profile page: a bar filled up to today's experience out of the day's
 * maximum, with a gift pack icon at the experience each pack needs. A claimed pack shows the
 * "over" icon, a reachable one the bright icon and the others the grey one; tapping an icon tells
 * the listener.
 */
public class UserDailyExpView extends LinearLayout {

    private final TextView todayExpView;
    /**
     * Child 0 is the track and child 1 is the fill. Every child from index 2 on is a pack icon
     * added by layoutBar.
     */
    private final FrameLayout barLayout;
    private final View trackView;
    private final View fillView;
    private UserDailyExpListener listener;

    public UserDailyExpView(Context context) {
        this(context, null);
    }

    public UserDailyExpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        todayExpView = new TextView(context);
        todayExpView.setTextSize(13);
        addView(todayExpView);
        barLayout = new FrameLayout(context);
        int barHeight = DensityUtils.dip2px(context, 6);
        // Also used as the bar layout's height, which layoutBar reads back as the icon size.
        int iconSize = DensityUtils.dip2px(context, 28);
        trackView = new View(context);
        barLayout.addView(trackView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                barHeight, Gravity.CENTER_VERTICAL));
        fillView = new View(context);
        fillView.setBackgroundColor(Color.parseColor("#FF8383"));
        // Width starts at 0 and is set in px by layoutBar.
        barLayout.addView(fillView, new FrameLayout.LayoutParams(0, barHeight, Gravity.CENTER_VERTICAL));
        addView(barLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iconSize));
    }

    public void setOnViewClickListener(UserDailyExpListener listener) {
        this.listener = listener;
    }

    public void setTodayExp(int exp) {
        // The number is formatted into a string resource. This label is independent of the bar,
        // which showDailyExp draws.
        todayExpView.setText(getContext().getString(R.string.person_daily_exp_today, exp));
    }

    /**
     * @param minRatio the smallest part of the bar that is filled once there is any experience
     */
    public void showDailyExp(final int exp, final int maxExp, final List<GiftPackPoint> packs,
                             final int overIconRes, final int grayIconRes, final int brightIconRes,
                             int trackRes, final float minRatio) {
        trackView.setBackgroundResource(trackRes);
        // Posting delays the work until after layout, when getWidth and getHeight are no longer 0.
        barLayout.post(new Runnable() {
            @Override
            public void run() {
                layoutBar(exp, maxExp, packs, overIconRes, grayIconRes, brightIconRes, minRatio);
            }
        });
    }

    private void layoutBar(int exp, int maxExp, List<GiftPackPoint> packs, int overIconRes, int grayIconRes,
                           int brightIconRes, float minRatio) {
        int width = barLayout.getWidth();
        // For example, exp 30 with maxExp 200 gives 0.15. Exp above maxExp is capped at 1, and
        // maxExp of 0 or less gives an empty bar.
        float ratio = maxExp > 0 ? Math.min(1f, exp / (float) maxExp) : 0f;
        if (exp > 0) {
            // Keeps a sliver visible for tiny values: exp 5 of 200 is 0.025, which is raised to a
            // minRatio of 0.05, so a 600px bar fills 30px instead of 15px. Exp 0 stays empty.
            ratio = Math.max(ratio, minRatio);
        }
        FrameLayout.LayoutParams fillLp = (FrameLayout.LayoutParams) fillView.getLayoutParams();
        fillLp.width = (int) (width * ratio);
        fillView.setLayoutParams(fillLp);
        // Icons of an earlier call are replaced.
        while (barLayout.getChildCount() > 2) {
            barLayout.removeViewAt(2);
        }
        // The fill is already set at this point, so a null pack list still draws the bar, just
        // without icons.
        if (packs == null || maxExp <= 0) {
            return;
        }
        int iconSize = barLayout.getHeight();
        for (int i = 0; i < packs.size(); i++) {
            final GiftPackPoint pack = packs.get(i);
            // Copied into a final local so each click handler reports its own index.
            final int position = i;
            ImageView icon = new ImageView(getContext());
            // Claimed status is checked first, so a claimed pack shows the over icon even when exp
            // has passed its threshold.
            if (pack.getDrawStatus() == 1) {
                icon.setImageResource(overIconRes);
            } else if (exp >= pack.getGiftPackExp()) {
                icon.setImageResource(brightIconRes);
            } else {
                icon.setImageResource(grayIconRes);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iconSize, iconSize);
            float packRatio = Math.min(1f, pack.getGiftPackExp() / (float) maxExp);
            // Centres the icon on its threshold and clamps it inside the bar. With width 600 and a
            // 56px icon, a pack at 100 of 200 gets 300-28=272, one at 200 gets 572 clamped to 544,
            // and one at 0 gets 0.
            lp.leftMargin = Math.max(0, Math.min(width - iconSize, (int) (width * packRatio) - iconSize / 2));
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRewardClick(pack, position);
                    }
                }
            });
            barLayout.addView(icon, lp);
        }
    }

    public interface UserDailyExpListener {
        void onRewardClick(GiftPackPoint point, int position);
    }
}
