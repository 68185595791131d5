/*
 * Shows daily experience progress and its gift-pack rewards, opens the level centre when the card
 * is tapped, and handles taps on single rewards. onDataUpdated does not draw directly but posts
 * refreshTask 200 ms later, and that task reads whatever data holds when it runs. onRelease
 * cancels pending runs before clearing the view. onHide and onModelTapped toggle a new-user task
 * badge from a per-user preference count.
 */
package com.solrino.person.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrino.base.AppManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.GiftPackPoint;
import com.solrino.base.bean.data.UserDailyExpGiftPack;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.config.AppConfig;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.reward.RewardActivity;
import com.solrino.person.view.UserDailyExpView;

/**
 * 每日任务
 *
 */
public class DailyTaskPresenter extends BaseWidget<DataHomeUser> implements View.OnClickListener, UserDailyExpView.UserDailyExpListener {
    private UserDailyExpView dailyExpView;

    public DailyTaskPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.person_widget_daily_task, null, false);
        dailyExpView = (UserDailyExpView) contentView.findViewById(R.id.view_user_daily_exp);
        // Reward taps arrive through onRewardClick, and taps elsewhere on the card go to onClick.
        dailyExpView.setOnViewClickListener(this);
        contentView.setOnClickListener(this);
        return contentView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 116));
    }

    @Override
    public void onRewardClick(GiftPackPoint point, int position) {
        EventTracker.trackEvent(activity, "click_dailytask_reward");
        // Draw status 1 means already claimed and 2 means not allowed, each answered with a toast;
        // any other value opens RewardActivity for that pack type.
        if (point.getDrawStatus() == 1) {
            // 礼包已领取
            String havaGetTip = activity.getResources().getString(R.string.cur_gift_pack_have_get);
            ToastUtils.showToast(havaGetTip);
        } else if (point.getDrawStatus() == 2) {
            // 礼包不可领取
            String noPrivilegeTip = activity.getResources().getString(R.string.cur_gift_pack_ban_get);
            // The string resource is a format template whose placeholder takes the pack's
            // experience value.
            ToastUtils.showToast(String.format(noPrivilegeTip, point.getGiftPackExp()));
        } else {
            // 领取礼包
            RewardActivity.startWithGiftPack(activity, point.getGiftPackType());
        }

        // Sent for every reward tap, whatever its status.
        AnalyticsTracker.getInstance()
                .newEvent("default", "click_dailytask_reward")
                .setValue("1")
                .setPageId(activity.getUxaPageId())
                .send();
    }

    @Override
    public void onDataUpdated() {
        // 设置每日任务的值
        if (data != null) {
            // Each update posts another run, and every run reads the current data, so several
            // quick updates all draw the latest values.
            dailyExpView.postDelayed(refreshTask, 200);
        }
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // data may have been cleared in the 200 ms since posting.
            if (data == null) {
                return;
            }
            UserDailyExpGiftPack userDailyExpGiftPackResp = data.getUserDailyExpGiftPackResp();
            // With no gift-pack response the view keeps whatever it last showed.
            if (userDailyExpGiftPackResp != null) {
                dailyExpView.setTodayExp(userDailyExpGiftPackResp.getDailyInrExp());
                dailyExpView.showDailyExp(userDailyExpGiftPackResp.getDailyInrExp(),
                        userDailyExpGiftPackResp.getMaxExp(), userDailyExpGiftPackResp.getGiftPackRespList(),
                        R.drawable.kl_button_me_experience_gift_bright_over,
                        R.drawable.kl_button_me_experience_gift_gray, R.drawable.kl_button_me_experience_gift_bright,
                        R.drawable.rect_dedede_c10, 0.1f);
            }
        }
    };

    @Override
    protected void onRelease() {
        if (dailyExpView != null) {
            // Pending runs are removed before the field is cleared, because refreshTask uses
            // dailyExpView without a null check.
            dailyExpView.removeCallbacks(refreshTask);
            dailyExpView = null;
        }
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent(activity, "click_dailytask");
        // The level-centre link is built for the signed-in user's id.
        PageRouter.openUrl(activity, SchemeUrls.getUserLevelCenterSchemeUrl(ServiceLocator.getInstance().getAccountService().getUserId()));
        sendEvent("default", "click_dailytask", "1");
    }

    @Override
    public void onHide() {
        // Re-evaluates the new-user badge each time this widget is hidden.
        onModelTapped();
    }

    public void onModelTapped() {
        // 任务显示状态处理
        if (AppConfig.HIDE_NEW_USER_TASK) {
            return;
        }

        // 任务显示状态处理
        int taskNum = (Integer) PrefsHelper.getValue(AppManager.getInstance().getContext(), "new_user_task_num" + ServiceLocator.getInstance().getAccountService().getUserId(), 0);
        View rootView = getContentView();
        // If the content view or the flag view is absent, nothing changes.
        if (rootView != null) {
            View targetView = rootView.findViewById(R.id.new_user_task_flag);
            if (targetView != null) {
                if (taskNum > 0) {
                    targetView.setVisibility(View.VISIBLE);
                } else {
                    targetView.setVisibility(View.GONE);
                }
            }
        }
    }
}
