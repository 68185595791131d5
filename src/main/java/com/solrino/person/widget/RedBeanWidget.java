/*
 * Shows the user's diamond count in a 48dp-high row and opens the profit web page when the row is
 * tapped. createView sets the title and makes the whole row clickable, and onDataUpdated fills the
 * count from the user statistics. onClick picks the test or production address from the app
 * config. It then records the tap twice, once with EventTracker and once through
 * sendEventWithSource.
 */
package com.solrino.person.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;

public class RedBeanWidget extends BaseWidget<DataHomeUser> implements View.OnClickListener {
    private TextView titleView;
    private TextView countView;

    public RedBeanWidget(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_person_red_bean, null);
        titleView = rootView.findViewById(R.id.tv_my_red_bean);
        countView = rootView.findViewById(R.id.tv_red_bean_count);
        titleView.setText(activity.getString(R.string.my_diamonds));
        rootView.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onClick(View v) {

        // The address is chosen from the config's test-environment flag at tap time.
        if (AppManager.getInstance().getConfig().isTestEnvironment()) {
            PageRouter.openWebPage(activity, "http://test.app-server.example:6080/forapp/getUserProfit");
        } else {
            PageRouter.openWebPage(activity, "https://www.app-server.example/forapp/getUserProfit");
        }

        EventTracker.trackClick(activity, "click_total_diamond");
        sendEventWithSource("consume", "click_total_diamond", "1");
    }

    @Override
    public void onDataUpdated() {
        // Without a user response or statistics the count keeps its previous text; otherwise the
        // number is formatted by NumberFormatUtils before display.
        if (data.getUserResp() != null && data.getUserResp().getStatisticInfo() != null) {
            countView.setText(NumberFormatUtils.format(data.getUserResp().getStatisticInfo().getDiamondNumber()));
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 48));
    }

    @Override
    protected void onRelease() {

    }
}
