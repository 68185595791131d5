/*
 * A dialog fragment that lists member goods horizontally, shows the selected item's remark and
 * price on the buy button, and takes the user through choosing a pay channel before
 * MemberRightPayPresenter creates an order. It implements MemberRightView, so the presenter
 * reports results back through it. setData must be called before the view is created, because
 * createView reads goodsList, loginUser and payRemindText once. createView binds the views, marks
 * the first goods item selected, gives the login user to the presenter and then wires the
 * listeners. The buy button opens a channel picker. Its cancel leads to a give-up prompt that can
 * reopen the picker, and its confirm maps the channel and buy type and calls createOrder.
 */
package com.solrino.person.recharge;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.ScreenSize;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.event.FansGroupJoinedEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.decoration.SpacingDecoration;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

import java.util.List;

public class MemberRightPayDialogFragment extends BaseDialogFragment implements View.OnClickListener,
        MemberRightView {

    public static final String TAG = "MemberRightPayDialogFragment";

    private TextView buyButton;

    private TextView remarkView;

    private TextView protocolView;

    private MemberGoodsAdapter goodsAdapter;

    private String payRemindText;
    private List<DataGoods> goodsList;
    private DataLogin loginUser;

    private PayChannelView payChannelView;

    /**
     * A tap moves the adapter's selection first, so updateBuyButton then reads the new index for
     * the remark and price.
     */
    private final ItemEventListener goodsClickListener = new ItemEventListener() {
        @Override
        public void onItemClick(View view, int pos) {
            goodsAdapter.selectPosition(pos);
            updateBuyButton(loginUser, goodsList);
        }

        @Override
        public void onItemLongClick(View view, int pos) {

        }
    };

    @Override
    protected BaseView getMvpView() {
        // Both hooks are protected and route through getViewInterface and createPayPresenter, so a
        // subclass can replace the view or the presenter.
        return getViewInterface();
    }

    @Override
    protected Presenter createPresenter() {
        return createPayPresenter();
    }


    public static MemberRightPayDialogFragment newInstance() {
        return new MemberRightPayDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_goods_pay_layout, container);
        // The order matters: bindViews creates goodsAdapter, remarkView and buyButton, which
        // setupGoods and bindListeners use.
        bindViews(view);
        setupGoods();
        bindListeners();
        return view;
    }

    @Override
    protected float getDimAmount() {
        return 0.6f;
    }

    private void bindViews(View root) {
        TextView tvPayReminder = root.findViewById(R.id.tv_member_recharge_remind);
        RecyclerView rv = root.findViewById(R.id.rv_member_rights_goods_list);
        remarkView = root.findViewById(R.id.tv_buy_goods_des);
        protocolView = root.findViewById(R.id.tv_member_protocol);
        buyButton = root.findViewById(R.id.tv_buy_member_goods);

        // 12 dp converted to pixels serves as both the right margin and the spacing between goods
        // cards.
        int marginRight = DensityUtils.dp2px(getContext(), 12.0f);
        int diverHeight = marginRight;

        rv.addItemDecoration(new SpacingDecoration(marginRight, 0, diverHeight, 0, diverHeight, 0));
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        goodsAdapter = new MemberGoodsAdapter();
        rv.setAdapter(goodsAdapter);


        // payRemindText is read only here, so a later setData call does not change the reminder
        // already shown.
        if (!TextUtils.isEmpty(payRemindText)) {
            tvPayReminder.setVisibility(View.VISIBLE);
            tvPayReminder.setText(payRemindText);
        } else {
            tvPayReminder.setVisibility(View.GONE);
        }

    }

    private void setupGoods() {
        if (null != goodsList && goodsList.size() > 0) {
            // Sets item 0's flag and the adapter index to 0 together, so the highlighted card and
            // the buy button describe the same goods. With no goods, nothing is selected.
            goodsList.get(0).setRechargeChecked(true);
            goodsAdapter.resetSelection();
            goodsAdapter.setData(goodsList);
            updateBuyButton(loginUser, goodsList);
        }

        // The presenter receives the login user even when the goods list is empty. The cast
        // depends on createPresenter returning a MemberRightPayPresenter.
        MemberRightPayPresenter presenter = (MemberRightPayPresenter) getPresenter();
        presenter.setLoginUser(loginUser);
    }

    private void bindListeners() {
        buyButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        goodsAdapter.setOnItemClickListener(goodsClickListener);
    }

    private void updateBuyButton(DataLogin loginUser, List<DataGoods> memberList) {
        // Returns without changes if the fragment is not added, if the list is missing or shorter
        // than the selected index, or if there is no login user. In each case the remark and
        // button keep their previous content.
        if (!isAdded()) {
            AppLog.logLiveCommon(TAG, "updateBuyMemberBtn, but the fragment is not added");
            return;
        }
        int position;

        position = goodsAdapter.getSelectedPosition();

        if (memberList == null || memberList.size() <= position) {
            return;
        }
        if (loginUser == null) {
            return;
        }
        String remark = memberList.get(position).getRemark();
        if (!TextUtils.isEmpty(remark)) {
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setText(remark);
        } else {
            remarkView.setVisibility(View.GONE);
        }

        String price = NumberFormatUtils.formatPrice(memberList.get(position).getPrice());
        // Any user that is not ordinary gets the renew wording. Both strings take the formatted
        // price of the selected goods.
        if (!loginUser.isOrdinaryUser()) {
            buyButton.setText(getString(R.string.renew_member_immediately, price));
        } else {
            buyButton.setText(getString(R.string.buy_member_immediately, price));
        }
        // first and last three characters smaller, the middle part larger
        String tempStr = buyButton.getText().toString().trim();
        SpannableString ssb = new SpannableString(tempStr);
        // The outer spans are 14 * ScreenSize.ONE_DP pixels, and the middle span is 17 with the
        // dip flag set. For a 10-character text, characters 0–3 and 7–10 are small and 3–7 are
        // large. The text needs at least six characters for the ranges not to overlap.
        ssb.setSpan(new AbsoluteSizeSpan(14 * ScreenSize.ONE_DP), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(14 * ScreenSize.ONE_DP), tempStr.length() - 3, tempStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(17, true), 3, tempStr.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        buyButton.setText(ssb);
    }


    protected MemberRightPayPresenter createPayPresenter() {
        return new MemberRightPayPresenter();
    }


    /**
     * Only stores the references. It must run before the view is created, because nothing here
     * redraws an existing view.
     */
    public void setData(List<DataGoods> dataGoodsList, DataLogin loginUser, String payRemindText) {
        goodsList = dataGoodsList;
        this.loginUser = loginUser;
        this.payRemindText = payRemindText;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_buy_member_goods) {
            // With no valid selection the buy tap does nothing.
            if (goodsAdapter.getSelectedGoods() == null) {
                return;
            }
            showPayDialog();
        } else if (i == R.id.tv_member_protocol) {
            // The protocol link opens a fixed page through PageRouter.
            PageRouter.openUrl(getContext(), "https://www.app.example/Forapp/memagreeone");
        }
    }

    private void showPayDialog() {
        // A new PayChannelView is made each time and replaces the field, so goPay reads the
        // channel from the picker shown most recently.
        final CommonDialog dialog = new CommonDialog(getActivity());
        payChannelView = new PayChannelView(getContext());
        dialog.setCustomView(payChannelView)
                .setTitle(getString(R.string.choose_pay_way))
                .setCancelText(getString(R.string.give_up))
                .setConfirmText(getString(R.string.go_on_pay))
                .setButtonStyle(0)
                .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        // Cancelling does not close the flow. It opens the give-up prompt, whose
                        // confirm calls showPayDialog again.
                        showGiveUpDialog();
                    }
                })
                .setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        goPay();
                    }
                })
                .show();
    }

    private void showGiveUpDialog() {
        // Only the confirm button has a listener here, and it reopens the picker. The cancel
        // button just closes this prompt.
        new CommonDialog(getActivity())
                .setTitle(getString(R.string.confirm_give_up_pay))
                .setCancelText(getString(R.string.give_up))
                .setConfirmText(getString(R.string.go_on_pay))
                .setContent(getString(R.string.auto_cancle_pay_alert))
                .setButtonStyle(0)
                .setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        showPayDialog();
                    }
                })
                .show();
    }

    /**
     * Plain goods use the picked channel with buy type 33. Renewal goods map picked channel 1 to
     * 17 and any other channel to 18, with buy type 55. Example: a renewal with channel 2 becomes
     * channel 18 and type 55.
     */
    private void goPay() {
        DataGoods goods = goodsAdapter.getSelectedGoods();
        int payChannel;
        int buyType = 33;
        if (goods.isRenewal()) {
            // renewal uses dedicated channels; Alipay renewal needs the Alipay app
            if (payChannelView.getChoosePayChannel() == 1
                    && !DeviceUtils.isAppInstalled(getContext(), "com.eg.android.AlipayGphone")) {
                // Stops before logging and before creating an order, so the toast is the only
                // result of this tap.
                ToastUtils.showToast(getString(R.string.ali_app_not_exist));
                return;
            }
            if (payChannelView.getChoosePayChannel() == 1) {
                payChannel = 17;
            } else {
                payChannel = 18;
            }
            buyType = 55;
        } else {
            payChannel = payChannelView.getChoosePayChannel();
        }

        // Logs the mapped channel, so a renewal is recorded as 17 or 18 rather than the value
        // picked.
        LogReportManager.getInstance().addLog(LogEventFactory.rechargeClickEvent(payChannel));

        MemberRightPayPresenter presenter = (MemberRightPayPresenter) getPresenter();
        presenter.createOrder(goods, payChannel, buyType);
    }

    @Override
    public void showAlreadyBoughtDialog(String tipTxt) {
        // A result that arrives after the fragment is detached or has lost its context shows
        // nothing.
        if (isDetached() || getContext() == null) {
            return;
        }
        String tip;
        // An empty tip falls back to a fixed string resource.
        if (TextUtils.isEmpty(tipTxt)) {
            tip = getString(R.string.already_buy_by_ios_alert);
        } else {
            tip = tipTxt;
        }
        CommonDialog innerDialog = new CommonDialog(getContext());
        innerDialog.hideCancelButton()
                .setCenterContent()
                .setContent(tip)
                .setConfirmText(getContext().getString(R.string.i_know))
                .setButtonStyle(0)
                .setCancelable(true);

        innerDialog.show();
    }

    @Override
    public void showConfirmDialog(String text) {
        if (isDetached() || getContext() == null) {
            return;
        }
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.hideCancelButton()
                .setContent(text)
                .setCenterContent()
                .setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // Confirming refreshes the account's user info and then finishes the host
                        // activity, not only this dialog.
                        ServiceLocator.getInstance().getAccountService().refreshUserInfo();
                        finishActivity();
                    }
                })
                .show();
    }

    @Override
    public void onPaySuccess() {
        // Only refreshes user info and posts FansGroupJoinedEvent through EventBusHelper. The
        // success dialog is a separate callback.
        AppLog.logLiveCommon(TAG, "sendHandleVipSuccessEventMsg: 办理会员成功，发送通知，可以开始下载了");

        ServiceLocator.getInstance().getAccountService().refreshUserInfo();
        EventBusHelper.post(new FansGroupJoinedEvent());
    }

    @Override
    public void showPaySuccessDialog() {
        CommonDialog commonDialog = new CommonDialog(getActivity(), 1);
        commonDialog.setTitle(getString(R.string.warm_prompt))
                .setConfirmText(getString(R.string.permission_know_button))
                .setContent(getString(R.string.pay_success))
                .setButtonStyle(0)
                .setCenterContent()
                .show();
    }

    private void finishActivity() {
        // getActivity can be null once the fragment is detached, so finish is called only when a
        // host exists.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showFailureToast(String message) {
        // An empty message falls back to a generic string resource.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(message);
        } else {
            ToastUtils.showToast(getString(R.string.user_no_data_ex));
        }
    }


    /**
     * Returns this fragment. It is the hook getMvpView uses, so a subclass can supply another
     * MemberRightView.
     */
    protected MemberRightView getViewInterface() {
        return this;
    }


}
