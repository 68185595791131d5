/*
 * Bottom-anchored dialog where the user picks a guardian goods package and pays for it in gold.
 * Building the view wires the three-column goods grid and then reads the arguments. Price data
 * comes from those arguments, or otherwise from the presenter's loadPriceData, and in both cases
 * ends in showPriceData, which records membership and balance and fills the adapter. Tapping pay
 * compares the balance with the member or list price and then either asks the presenter to create
 * an order or offers a recharge prompt. The presenter answers through showPaySuccess or
 * showPayFailed, which forward to the PayCallback the caller registered.
 */
package com.solrino.room.guard.pay;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.config.AppConfig;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

import java.util.List;

public class GuardianPayDialog extends BaseDialogFragment implements View.OnClickListener, ItemEventListener, GuardianPayView {
    private GoodsAdapter goodsAdapter;

    public static final String TAG = "GuardianPayDialogFragme";
    private TextView balanceView;
    private TextView vipTextView;
    private TextView vipOpenView;
    private View memberBenefitsView;
    /**
     * Gold balance taken from the user statistics in showPriceData, 0 when they are absent. pay()
     * compares it against the selected goods' price.
     */
    private long balance;
    /**
     * Selects which price pay() checks. It is forced to false whenever member privileges are
     * turned off.
     */
    private boolean isMember;
    private PayCallback callback;
    /**
     * contentId and receiveId come from the arguments and are sent with both the price request and
     * the order.
     */
    private long contentId;
    private long receiveId;
    private int fromPageType;
    private TextView groupTitleView;
    private View groupLineView;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static GuardianPayDialog newInstance(Bundle pArguments) {
        GuardianPayDialog lDialog = new GuardianPayDialog();
        lDialog.setArguments(pArguments);
        return lDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, com.solrino.base.R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View lView = pInflater.inflate(R.layout.dialog_guardian_pay, pContainer, false);
        // Views must exist before loadArguments, because showPriceData writes into them straight
        // away when price data is passed in.
        initViews(lView);
        loadArguments();
        return lView;
    }

    private void loadArguments() {
        Bundle lArguments = getArguments();
        if (lArguments != null) {
            contentId = lArguments.getLong("contentId");
            receiveId = lArguments.getLong("receiveId");
            fromPageType = lArguments.getInt("fromPageType");
            // Serialized price data lets the caller skip a network request. Without it the
            // presenter fetches prices for contentId.
            LiveRoomPriceData lData = (LiveRoomPriceData) lArguments.getSerializable("LiveRoomPriceData");
            if (lData != null) {
                showPriceData(lData);
            } else {
                ((GuardianPayPresenter) getPresenter()).loadPriceData(contentId, 45);
            }
        }
        // Runs after fromPageType has been read. Without arguments, fromPageType stays 0 and the
        // group views are hidden.
        updateGroupVisibility();
    }

    private void initViews(View pView) {
        RecyclerView lRvGoodsList = (RecyclerView) pView.findViewById(R.id.rv_goods_list);
        lRvGoodsList.setNestedScrollingEnabled(false);
        lRvGoodsList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Adds 6dp of spacing around the three-column grid.
        lRvGoodsList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 6.0F)));
        goodsAdapter = new GoodsAdapter();
        lRvGoodsList.setAdapter(goodsAdapter);
        // Item taps come back to onItemClick, which moves the adapter's selection.
        goodsAdapter.setItemEventListener(this);
        pView.findViewById(R.id.tv_pay).setOnClickListener(this);
        balanceView = (TextView) pView.findViewById(R.id.tv_account_balance);
        vipTextView = (TextView) pView.findViewById(R.id.tv_pay_vip_text);
        vipOpenView = (TextView) pView.findViewById(R.id.tv_pay_vip_open);
        memberBenefitsView = pView.findViewById(R.id.ll_member_benefits);
        memberBenefitsView.setOnClickListener(this);
        groupTitleView = (TextView) pView.findViewById(R.id.tv_open_guardian_group_title);
        groupLineView = pView.findViewById(R.id.line_open_guardian_group);
    }


    @Override
    public void onActivityCreated(Bundle pSavedInstanceState) {
        super.onActivityCreated(pSavedInstanceState);
        Dialog lDialog = getDialog();
        // Window settings are applied here, once the dialog exists: bottom gravity, full width,
        // content height, and a background dimmed by half.
        if (lDialog != null) {
            Window lWindow = lDialog.getWindow();
            if (lWindow != null) {
                lWindow.setGravity(Gravity.BOTTOM);
                lWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                lWindow.setDimAmount(0.5f);
            }
        }
    }

    protected GuardianPayPresenter newPresenter() {
        return new GuardianPayPresenter();
    }

    @Override
    public void onClick(View pView) {
        int lId = pView.getId();
        // The dialog closes straight after pay() is called. The outcome is reported through the
        // callback, not on this screen.
        if (lId == R.id.tv_pay) {
            pay();
            dismiss();
        } else if (lId == R.id.ll_member_benefits) {
            PageRouter.openUrl(getContext(), SchemeUrls.getVipRechargeSchemeUrl());
            dismiss();
        }
    }

    private void pay() {
        DataGoods lGoods = goodsAdapter.getSelectedGoods();
        if (lGoods != null) {
            double lPrice = lGoods.getPrice();
            Double lDiscount = lGoods.getDiscount();
            boolean lCanPay;
            // Members are checked against the discounted price and others against the list price.
            // For example, with a balance of 100, a price of 120 and a discount of 90, a member
            // can pay and a non-member cannot.
            if (isMember) {
                lCanPay = balance >= lDiscount;
            } else {
                lCanPay = balance >= lPrice;
            }
            if (lCanPay) {
                ((GuardianPayPresenter) getPresenter()).purchaseGoods(contentId, receiveId, lGoods);
            } else {
                // When the balance is short, a confirm dialog appears. Confirming opens the
                // recharge page and logs the jump.
                new CommonDialog(getContext()).setType(0).hideContent().setTitleText(R.string.live_tv_balance_low_title).setConfirmText(R.string.go_recharge).setCancelText(R.string.common_cancel).setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View p0) {
                        PageRouter.openUrl(p0.getContext(), SchemeUrls.getChargeSchemeUrl(0L, 11));
                        AppLog.logLiveCommon(TAG, "jumpToUserRechargeActivity");
                    }
                }).show();
            }
        }
    }

    @Override
    public void onItemClick(View pView, int pPos) {
        goodsAdapter.selectItem(pPos);
    }

    @Override
    public void onItemLongClick(View pView, int pPos) {

    }

    @Override
    public void showPriceData(LiveRoomPriceData pRoomPriceData) {
        if (pRoomPriceData == null) {
            return;
        }
        // Skips the update when the fragment is not attached to an activity, for example when a
        // network result arrives late.
        if (!isAdded()) {
            AppLog.logLiveCommon(TAG, "updateData, but the fragment is not added");
            return;
        }

        DataLogin lLogin = pRoomPriceData.getUserResp();
        String lMemberPrivilegeText = pRoomPriceData.getMemberPrivilegeText();
        String lNotMemberPrivilegeText = pRoomPriceData.getNotMemberPrivilegeText();
        // Membership and balance change only when user info is present. Otherwise the previous
        // values are kept.
        if (lLogin != null) {
            // User type 1 counts as a member: the open-VIP button is hidden and the member text is
            // shown. Any other type shows the button and the non-member text.
            if (lLogin.getUserType() == 1) {
                vipOpenView.setVisibility(View.GONE);
                vipTextView.setText(lMemberPrivilegeText);
                isMember = true;
            } else {
                vipOpenView.setVisibility(View.VISIBLE);
                vipTextView.setText(lNotMemberPrivilegeText);
                isMember = false;
            }
            goodsAdapter.setDiscountMode(isMember);

            DataStaticUserInfo lDataStaticUserInfo = lLogin.getStatisticInfo();
            // Reset to 0 first so that missing statistics show zero instead of an older balance.
            balance = 0;
            if (lDataStaticUserInfo != null) {
                balance = lDataStaticUserInfo.getGold();
            }
            balanceView.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_balance), NumberFormatUtils.formatNumber(balance)));
        }
        List<DataGoods> lGoods = pRoomPriceData.getGoodsList();
        // The first item is checked and the index reset before setData, so the highlight and
        // getSelectedGoods both point at index 0. A null or empty list leaves the adapter's
        // current data in place.
        if (lGoods != null && lGoods.size() > 0) {
            lGoods.get(0).setRechargeChecked(true);
            goodsAdapter.resetSelection();
            goodsAdapter.setData(lGoods);
        }
        // Runs after the user-type branch and overrides its result: with privileges off, the
        // benefits row is hidden and member pricing is switched off.
        if (!AppConfig.showMemberPrivilege) {
            memberBenefitsView.setVisibility(View.GONE);
            isMember = false;
            goodsAdapter.setDiscountMode(isMember);
        }
    }

    @Override
    public void showPaySuccess(String pPayForWho, boolean pFreePay) {
        // The callback is optional. Without one the result is dropped, but the waiting dialog is
        // still dismissed.
        if (callback != null) {
            callback.onResult(pPayForWho, pFreePay);
        }
        dismissWaitingDialogIfShowing();
    }

    @Override
    public void showPayFailed() {
        if (callback != null) {
            callback.onConfirm();
        }
    }

    public void setCallback(PayCallback pCallback) {
        this.callback = pCallback;
    }

    /**
     * The group title and its divider are shown only when fromPageType is 6. The null checks cover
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
