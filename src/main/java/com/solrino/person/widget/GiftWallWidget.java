/*
 * Shows a fixed-height gift-collection card on a user's profile and opens the full gift wall when
 * its background is tapped. onViewCreated looks up the text views and wires the click.
 * onDataUpdated then either fills those views from the DataGiftCardResp inside DataHomeUser or
 * hides and clears them when that response is absent. The tap passes whether userId matches the
 * signed-in account, so the same card serves both the viewer's own profile and another user's.
 */
package com.solrino.person.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataGiftCardResp;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.person.R;
import com.solrino.person.giftwall.GiftWallActivity;

public class GiftWallWidget extends BaseWidget<DataHomeUser> {

    private final String logTag = "PersonGiftWallWidget";

    private long userId;

    private TextView lightCountView;//点亮
    private View divider;
    private TextView totalProgressView;//总进度
    private TextView lightProgressView;//点亮进度
    private TextView exceedPercentView;//超越百分比

    public GiftWallWidget(BaseActivity activity, long userId) {
        super(activity);
        this.userId = userId;
    }

    @Override
    protected View createView() {
        return View.inflate(activity, R.layout.person_widget_gift_wall, null);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Width fills the parent while the height is fixed at 108dp, converted to pixels for the
        // screen density.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 108));
    }

    @Override
    protected void onViewCreated() {
        // The view fields stay null unless this runs with a non-null rootView, and showGiftCard
        // and onModelTapped dereference them without checks.
        if (rootView != null) {
            ImageView backgroundImg = (ImageView) rootView.findViewById(R.id.iv_background);
            divider = (View) rootView.findViewById(R.id.line);
            lightCountView = (TextView) rootView.findViewById(R.id.tv_light);
            lightProgressView = (TextView) rootView.findViewById(R.id.tv_light_progress);
            totalProgressView = (TextView) rootView.findViewById(R.id.tv_total_progress);
            exceedPercentView = (TextView) rootView.findViewById(R.id.tv_exceed_user_percent);
            backgroundImg.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // isSelf is evaluated at tap time, so it reflects whichever account is signed
                    // in when the user taps.
                    GiftWallActivity.start(activity, isSelf(), userId);
                    sendEventWithSource("default", "click_giftmap", "1");
                    EventTracker.trackClick(activity, "click_hisresume_giftmap");
                }
            });

        }

    }

    @Override
    public void onDataUpdated() {
        // A null data leaves the card untouched, while a present data with no gift card response
        // clears it.
        if (data != null) {
            DataGiftCardResp resp = data.getGiftCardResp();
            if (resp != null) {
                showGiftCard(resp);
            } else {
                onModelTapped();
            }
        }
    }

    private void showGiftCard(DataGiftCardResp resp) {
        lightCountView.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        totalProgressView.setVisibility(View.VISIBLE);

        // The collected-category count goes in as a plain number, while the total and exceed texts
        // are formatted through string resources.
        lightProgressView.setText(String.valueOf(resp.getCollectClassifyNum()));
        totalProgressView.setText(activity.getString(R.string.person_gift_card_total_number, resp.getAllClassifyNum()));
        exceedPercentView.setText(activity.getString(R.string.person_gift_exceed_user_percent, resp.getGiftCollectRankPercent()));
    }

    private void onModelTapped() {
        //没有数据时隐藏点亮信息并清空文本
        lightCountView.setVisibility(View.GONE);
        // Only the light label, divider and total view are hidden; the light-progress and exceed
        // views stay visible with empty text.
        divider.setVisibility(View.GONE);
        totalProgressView.setVisibility(View.GONE);

        lightProgressView.setText("");
        totalProgressView.setText("");
        exceedPercentView.setText("");
    }


    @Override
    protected void onRelease() {

    }

    private boolean isSelf() {
        // Compares against the account service's current uid on each call rather than a cached
        // value.
        return userId == ServiceLocator.getInstance().getAccountService().getCurrentUid();
    }
}
