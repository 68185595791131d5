/*
 * Turns the shared chapter-pay dialog into a pay-to-watch prompt for a live room. newInstance
 * stores the content id and optional price data in the arguments. loadData either shows that
 * cached price once or asks PayPresenter to fetch it, and the presenter calls back into showPrice.
 * showPrice picks the price for the user's type, compares it with the gold balance and stores the
 * outcome in dismissOnBack, which onPayClick passes to the Listener set through setCallback.
 */
package com.solrino.room.pay;

import android.os.Bundle;
import android.view.View;

import com.solrino.base.BaseView;
import com.solrino.base.ChapterPayDialog;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

public class PayDialogFragment extends ChapterPayDialog implements PayView {

    /**
     * Page name sent with the price request made by PayPresenter.
     */
    public static final String PAGE_NAME_ANDROID = "Android_LivePayDialogFragment";
    public static final String PAGE_NAME = "LivePayDialogFragment";
    private LiveRoomPriceData priceData;
    private long contentId;
    protected Listener listener;
    /**
     * Gold price chosen for the current user by showPrice; it stays 0 until a price has been
     * shown.
     */
    private int payAmount = 0;


    public interface Listener {

        void onResult(boolean isDone);

    }

    @Override
    protected Presenter createPresenter() {
        return createPayPresenter();
    }

    /**
     * Price data may be null, in which case loadData falls back to a server request.
     */
    public static PayDialogFragment newInstance(LiveRoomPriceData priceData, long contentId) {
        PayDialogFragment fragment = new PayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("contentId", contentId);
        bundle.putSerializable("LiveRoomPriceData", priceData);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected PayPresenter createPayPresenter() {
        return new PayPresenter();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Hides the inherited image and auto-pay controls, which this live-room dialog leaves out.
        topImage.setVisibility(View.GONE);
        contentText.setText(R.string.pay_to_watch_live_room);
        autoPayRuleIcon.setVisibility(View.INVISIBLE);
        autoPayText.setVisibility(View.INVISIBLE);
        autoPayIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void loadData() {
        Bundle argument = getArguments();
        this.contentId = argument.getLong("contentId");
        priceData = (LiveRoomPriceData) argument.getSerializable("LiveRoomPriceData");
        // The cached price is used only while showAutoPayRule is true, and the flag is then
        // cleared, so any later loadData call requests the price again with content type 1.
        if (priceData != null && showAutoPayRule == true) {
            showPrice(priceData);
            showAutoPayRule = false;
        } else {
            ((PayPresenter) getPresenter()).requestPriceInfo(contentId, 1);

        }
    }

    @Override
    protected void onPayClick() {
        // Passes the dismissOnBack value that showPrice last set, which is true only when the
        // shown balance covered payAmount.
        if (listener != null) {
            listener.onResult(dismissOnBack);
        }
    }

    @Override
    public void showPrice(LiveRoomPriceData data) {
        if (data != null) {
            DataLogin userInfo = data.getUserResp();
            String notVipNotify = data.getNotMemberPrivilegeText();
            String vipNotify = data.getMemberPrivilegeText();
            // Without user info nothing in the dialog is updated.
            if (userInfo != null) {
                bindLoginState(userInfo, notVipNotify, vipNotify);
                long goldPrice = 0;
                long memberPrice = 0;
                DataLiveRoomInfo roomInfo = data.getRoomResp();
                // A missing room record leaves both prices at 0, so payAmount becomes 0 and any
                // balance counts as enough.
                if (roomInfo != null) {
                    goldPrice = roomInfo.getGoldPrice();
                    memberPrice = roomInfo.getMemberPrice();
                }
                discountPriceText.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_gold_discount), NumberFormatUtils.formatNumber(memberPrice)));
                originalPriceText.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_gold_original), NumberFormatUtils.formatNumber(goldPrice)));
                // User type 0 pays the gold price and every other type pays the member price: with
                // gold 100 and member 80, type 0 pays 100 and type 1 pays 80.
                if (userInfo.getUserType() == 0) {
                    payAmount = (int) goldPrice;
                } else {
                    payAmount = (int) memberPrice;
                }
                String content = String.format(ResourceUtils.getString(R.string.novel_chapter_pay_gold_discount), NumberFormatUtils.formatNumber(payAmount));
                priceText.setText(content);

                long payable = 0;
                DataStaticUserInfo dataStaticUserInfo = userInfo.getStatisticInfo();
                if (dataStaticUserInfo != null) {
                    payable = dataStaticUserInfo.getGold();
                }
                balanceText.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_balance), NumberFormatUtils.formatNumber(payable)));
                // Example: a price of 100 with a balance of 90 sets dismissOnBack to false and
                // labels the button with the not-enough-balance text, while a balance of 100 is
                // enough.
                dismissOnBack = payable >= payAmount;
                if (payable >= payAmount) {
                    payButton.setText(ResourceUtils.getString(R.string.pay));
                } else {
                    payButton.setText(ResourceUtils.getString(R.string.novel_chapter_pay_notenough_balance));
                }
            }
        }
    }

    public void setCallback(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }
}
