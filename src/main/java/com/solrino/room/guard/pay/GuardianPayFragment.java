/*
 * Guardian-group payment screen built on ChapterPayDialog, reusing its price, balance and
 * pay-button views for one fixed-price purchase. loadData reads the arguments and either shows the
 * price data passed in or asks the presenter to fetch it. showPriceData picks the price by user
 * type, compares it with the gold balance and stores the result in dismissOnBack, which onPayClick
 * later reads to choose between buying and opening the recharge page. Every pay click is also sent
 * to analytics with the room and the receiving user.
 */
package com.solrino.room.guard.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.ChapterPayDialog;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.analytics.Analytics;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.config.AppConfig;
import com.solrino.config.SchemeUrls;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

import java.util.HashMap;

public class GuardianPayFragment extends ChapterPayDialog implements GuardianPayView {
    protected static final String TAG = "Android_GuardianPayDialogFragment";
    public static final String PAGE_TAG = "GuardianPayDialogFragment";
    private long contentId;
    private long receiveId;
    private LiveRoomPriceData priceData;
    private int fromPageType;
    private TextView groupTitleView;
    private View groupLineView;
    /**
     * The price this user pays, set in showPriceData. It stays 0 until price data arrives.
     */
    private int groupPrice = 0;
    /**
     * Sent to analytics only when it is non-zero.
     */
    private long roomId;

    public static GuardianPayFragment newInstance(Bundle arguments) {
        GuardianPayFragment fragment = new GuardianPayFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        return initListeners();
    }

    /**
     * Supplies the presenter for createPresenter. Being protected, it can be overridden to supply
     * another one.
     */
    protected GuardianPayPresenter initListeners() {
        return new GuardianPayPresenter();
    }

    @Override
    protected void initViews(View pView) {
        super.initViews(pView);
        groupTitleView = (TextView) pView.findViewById(R.id.tv_open_guardian_group_title);
        groupLineView = pView.findViewById(R.id.line_open_guardian_group);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Hides base-class parts this screen does not use. INVISIBLE keeps the auto-pay controls'
        // space in the layout.
        topImage.setVisibility(View.GONE);
        contentText.setText(R.string.pay_to_watch_live_room);
        autoPayRuleIcon.setVisibility(View.INVISIBLE);
        autoPayText.setVisibility(View.INVISIBLE);
        autoPayIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void loadData() {
        Bundle lArguments = getArguments();
        if (lArguments != null) {
            contentId = lArguments.getLong("contentId");
            receiveId = lArguments.getLong("receiveId");
            roomId=lArguments.getLong("roomId");
            priceData = (LiveRoomPriceData) lArguments.getSerializable("LiveRoomPriceData");
            fromPageType = lArguments.getInt("fromPageType");
        }
        // Passed-in price data is used only while showAutoPayRule is true. The flag is then
        // cleared, so later loadData calls fetch fresh prices from the server.
        if (priceData == null || !showAutoPayRule) {
            ((GuardianPayPresenter) getPresenter()).loadPriceData(contentId, 45);
        } else {
            showPriceData(priceData);
            showAutoPayRule = false;
        }
        updateGroupVisibility();
    }

    @Override
    public void showPriceData(LiveRoomPriceData pRoomPriceData) {
        if (pRoomPriceData != null) {
            DataLogin lLogin = pRoomPriceData.getUserResp();
            String lNotMemberPrivilegeText = pRoomPriceData.getNotMemberPrivilegeText();
            String lMemberPrivilegeText = pRoomPriceData.getMemberPrivilegeText();
            if (lLogin != null) {
                bindLoginState(lLogin, lNotMemberPrivilegeText, lMemberPrivilegeText);
                long lGuardPrice = pRoomPriceData.getFansGroupPrice();
                long lDiscountPrice = pRoomPriceData.getFansGroupDiscountPrice();
                discountPriceText.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_gold_discount), NumberFormatUtils.formatNumber(lDiscountPrice)));
                originalPriceText.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_gold_original), NumberFormatUtils.formatNumber(lGuardPrice)));
                // User type 0 pays the full group price and every other type pays the discounted
                // price. For example, with a price of 300 and a discount of 240, type 0 pays 300
                // and type 1 pays 240. The int cast narrows the long value.
                if (lLogin.getUserType() == 0) {
                    groupPrice = (int) lGuardPrice;
                } else {
                    groupPrice = (int) lDiscountPrice;
                }
                String lTryText = String.format(ResourceUtils.getString(R.string.guardian_group_pay_gold_discount), NumberFormatUtils.formatNumber(groupPrice));
                priceText.setText(lTryText);
                DataStaticUserInfo lDataStaticUserInfo = lLogin.getStatisticInfo();
                long lGold = 0;
                if (lDataStaticUserInfo != null) {
                    lGold = lDataStaticUserInfo.getGold();
                }
                balanceText.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_balance), NumberFormatUtils.formatNumber(lGold)));
                // Records whether the balance covers groupPrice. With gold 250 and a price of 240
                // it is true and the button reads "join in". With gold 200 it is false and the
                // button asks for a recharge. onPayClick relies on the same field.
                dismissOnBack = lGold < groupPrice ? false : true;
                if (lGold >= groupPrice) {
                    payButton.setText(ResourceUtils.getString(R.string.guardian_group_join_in));
                } else {
                    payButton.setText(ResourceUtils.getString(R.string.novel_chapter_pay_notenough_balance));
                }

                contentText.setText(pRoomPriceData.getRemindText());
            }
        }
        // Applied whether or not price data loaded, so the member rows stay hidden when privileges
        // are off.
        if (!AppConfig.showMemberPrivilege) {
            memberBenefitsLayout.setVisibility(View.GONE);
            originalPriceText.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPaySuccess(String pPayForWho, boolean pFreePay) {
        // The waiting dialog and this screen both close before the listener hears of the success.
        dismissWaitingDialogIfShowing();
        dismiss();
        if (payListener != null) {
            payListener.onResult(pPayForWho, pFreePay);
        }
    }

    @Override
    public void showPayFailed() {
        if (payListener != null) {
            payListener.onConfirm();
        }
    }

    @Override
    protected void onPayClick() {
        HashMap<String, String> lEventMap = new HashMap<>(1);
        // isGoldEnough is "1" when a purchase is requested and "0" when the recharge page is
        // opened instead.
        if (dismissOnBack) {
            lEventMap.put("isGoldEnough", "1");
            ((GuardianPayPresenter) getPresenter()).purchaseGuardian(contentId, receiveId);
        } else {
            lEventMap.put("isGoldEnough", "0");
            PageRouter.openUrl(getContext(), SchemeUrls.getChargeSchemeUrl(0,
                    8));
            AppLog.logNovel(PAGE_TAG, "jumpToUserRechargeActivity");
        }
        HashMap<String, String> lValue = new HashMap<>(2);
        if (roomId != 0) {
            lValue.put("living_room",String.valueOf(roomId));
        }
        // Page ids stay empty strings when the context does not provide them.
        String lPageId = "";
        String lSourcePageId = "";
        if (getContext() instanceof UxaPageProvider) {
            lPageId = ((UxaPageProvider) getContext()).getUxaPageId();
            lSourcePageId = ((UxaPageProvider) getContext()).getSourcePageId();
        }
        lValue.put("user", String.valueOf(receiveId));
        // Sent on both paths, whether the user buys or goes to recharge.
        Analytics.trackWithExtra(
                "relation",
                "his_guard_group_join",
                "1",
                lValue,
                lEventMap,
                lPageId,
                lSourcePageId);
    }

    /**
     * The group title and divider are shown only when fromPageType is 6. The null checks cover
     * calls made before initViews.
     */
    private void updateGroupVisibility() {
        if (groupTitleView != null) {
            groupTitleView.setVisibility(fromPageType == 6 ? View.VISIBLE : View.GONE);
        }
        if (groupLineView != null) {
            groupLineView.setVisibility(fromPageType == 6 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }


}
