/*
 * Shows the user's total gold as a 48dp row on the personal page and opens the charge screen when
 * the row is tapped. onDataUpdated copies the total from the statistics in DataHomeUser. onHide
 * asks the server for the configuration of this app version and source page, saves it through the
 * account service and caches its charge-activity flag. onClick passes that cached flag to
 * launchCharge, so the flag is false until a request started by a hide has succeeded.
 */
package com.solrino.person.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.response.ResponseConfiguration;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.AppInfoUtil;
import com.solrino.person.R;

/**
 * 个人主页红豆钱袋
 */
public class GoldBalanceWidget extends BaseWidget<DataHomeUser> implements View.OnClickListener {

    private TextView redBeanLabel;
    private TextView redBeanCount;
    private String sourcePage;

    public GoldBalanceWidget(BaseActivity activity, String sourcePage) {
        super(activity);
        this.sourcePage = sourcePage;
    }

    @Override
    protected View createView() {
        // The view is inflated without a parent; its size comes from getLayoutParams, which fills
        // the width and fixes the height at 48dp.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_person_red_bean, null);
        redBeanLabel = view.findViewById(R.id.tv_my_red_bean);
        redBeanCount = view.findViewById(R.id.tv_red_bean_count);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The two zeros are passed to launchCharge as they are; the last argument is the flag from
        // the latest successful configuration response.
        ServiceLocator.getInstance().getExtraService().launchCharge(activity, 0, 0, hasChargeActivity);
        EventTracker.trackEvent(activity, "click_left_gold");
        sendEventWithSource("consume", "click_left_gold", "1");
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 48f));
    }

    @Override
    public void onDataUpdated() {
        redBeanLabel.setText(activity.getString(R.string.my_red_bean));
        // If the user response or its statistics are missing, only the label is refreshed and the
        // count keeps its earlier text.
        if (data.getUserResp() != null && data.getUserResp().getStatisticInfo() != null) {
            redBeanCount.setText(NumberFormatUtils.formatNumber(data.getUserResp().getStatisticInfo().getTotalGold()));
        }
    }

    @Override
    public void onHide() {
        // Each hide starts a new configuration request, so the flag can change between two taps.
        fetchConfiguration();
    }

    // 是否有充值活动
    private boolean hasChargeActivity;

    public void fetchConfiguration() {
        int versionCode = AppInfoUtil.getVersionCode(activity);
        ApiRequests.getInstance().getConfiguration(versionCode, sourcePage, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleConfiguration((ResponseConfiguration) data);
            }

            // A failed request is ignored, and the saved configuration and the cached flag stay as
            // they were.
            @Override
            public void failure(Throwable e) {

            }

            public void handleConfiguration(ResponseConfiguration responseConfiguration) {
                if (responseConfiguration != null && responseConfiguration.isSuccess()) {
                    DataConfiguration configuration = responseConfiguration.getData();
                    if (configuration != null) {
                        ServiceLocator.getInstance().getAccountService().saveConfiguration(configuration);
                        hasChargeActivity = configuration.isHasChargeActivity();
                    }
                }
            }
        });
    }

    @Override
    protected void onRelease() {

    }
}
