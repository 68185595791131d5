/*
 * Shows the coin recharge screen: a three-column grid of goods, the balance and a confirm button.
 * It is driven by a UserRechargePresenter that this activity creates and casts back to at each
 * call. Callers open it through start or startWithChargeAct, whose extras set the account number,
 * the charge source and the charge-activity flag before any view exists. The presenter answers
 * through the UserRechargeView callbacks: goods and balance go into the adapter, and a picked item
 * is kept in selectedGoods. onPaySelected hands that item and the chosen pay type back to the
 * presenter, and a reported success closes the screen.
 */
package com.solrino.live.user.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.Analytics;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.log.ChargeEventFactory;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.PayEventDispatcher;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.OnItemClickListener;
import com.solrino.base.report.ClickReporter;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.view.OnViewClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.ViewFinder;
import com.solrino.live.R;
import com.solrino.live.adapter.RechargeGoodsAdapter;
import com.solrino.live.app.AppManager;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.live.comment.UrlOpener;

import java.util.List;

/**
 * 金币充值界面
 *
 */
public class UserRechargeActivity extends BaseMVPActivity implements UserRechargeView {

    public static final String LOG_TAG = "Android_UserRechargeActivity";

    private static final String ACCOUNT_NUMBER_KEY = "account_number";
    private static final String HAS_CHARGE_ACT_KEY = "is_hasCharge_act";

    private TitleBar titleBar;
    private RechargeGoodsAdapter goodsAdapter;
    private RecyclerView payList;
    private long accountNumber;
    /**
     * Defaults to 1 when no extras arrive; getChargeFrom hands it back to callers of the view
     * interface.
     */
    private int chargeFrom = 1;
    private boolean hasChargeAct = false;
    /**
     * Set only by onGoodsSelected; onPaySelected refuses to pay while it is still null.
     */
    private DataGoods selectedGoods;
    private View confirmView;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Puts the same extras as startWithChargeAct except the charge-activity flag, so initData
     * reads that flag as false.
     */
    public static void start(Context context, long accountNumber, int chargeFrom) {
        Intent intent = new Intent(context, UserRechargeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(ACCOUNT_NUMBER_KEY, accountNumber);
        bundle.putInt("charge_from", chargeFrom);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startWithChargeAct(Context context, long accountNumber, int chargeFrom, boolean hasCA) {
        Intent intent = new Intent(context, UserRechargeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(ACCOUNT_NUMBER_KEY, accountNumber);
        bundle.putInt("charge_from", chargeFrom);
        bundle.putBoolean(HAS_CHARGE_ACT_KEY, hasCA);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_account_pay);
        // initData reads the extras first, so the adapter is built with the given hasChargeAct
        // and accountNumber; its loads answer only after initViews has built the adapter.
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the presenter still marks a payment as in progress when the screen comes back to the
        // front, the mark is cleared and any waiting dialog is closed, so the dialog does not stay
        // over the screen.
        if (((UserRechargePresenter) getPresenter()).isPaying()) {
            ((UserRechargePresenter) getPresenter()).setPaying(false);
            dismissWaitingDialogIfShowing();
        }
    }

    private void initData() {
        // With no data bundle the three fields keep their defaults (account 0, source 1, flag
        // false), but the four presenter loads still run.
        if (getData() != null) {
            accountNumber = getData().getLong(ACCOUNT_NUMBER_KEY, 0);
            chargeFrom = getData().getInt("charge_from", 1);
            hasChargeAct = getData().getBoolean(HAS_CHARGE_ACT_KEY);
        }
        ((UserRechargePresenter) getPresenter()).loadGoodsList();
        ((UserRechargePresenter) getPresenter()).loadBalance();
        ((UserRechargePresenter) getPresenter()).loadChargeActivity();
        ((UserRechargePresenter) getPresenter()).loadRechargeConfig();
    }

    private void initViews() {
        ViewFinder finder = new ViewFinder(this);
        titleBar = (TitleBar) finder.findView(R.id.user_complete_profile_title);
        titleBar.setRightTextView(getString(R.string.history_of_charge));
        titleBar.setRightOnClickListener(this::onTransRecordClick);

        payList = (RecyclerView) finder.findView(R.id.payList);
        confirmView = finder.findView(R.id.tv_charge_ok);

        // The activity is passed both as context and as the second argument, together with the
        // flag and account read in initData; setHasChargeAct later pushes a new flag into this
        // adapter.
        goodsAdapter = new RechargeGoodsAdapter(this, this, hasChargeAct, accountNumber);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        payList.setLayoutManager(layoutManager);
        payList.setAdapter(goodsAdapter);
        // Each scroll step passes its vertical delta to the title bar, which sets its background
        // alpha from dy.
        payList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap only marks the item as selected in the adapter; charging is a separate
                // step started from confirmView.
                goodsAdapter.setSelectedPosition(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        confirmView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (goodsAdapter != null) {
                    // 青少年模式开启时不进入充值
                    int status = (int) PrefsHelper.get(UserRechargeActivity.this,
                            "youth_model_status" + LoginInfoManager.getInstance()
                                    .getUid(), 0);
                    // The preference key joins a fixed prefix with the current uid, so each
                    // account has its own flag; a missing value reads as 0 and lets the charge go
                    // on, and only 1 stops it.
                    if (status == 1) {
                        ((UserRechargePresenter) getPresenter()).showYouthModeTip();
                        return;
                    }

                    // The confirm goes through the adapter, and the click report is sent only when
                    // youth mode did not stop the flow.
                    goodsAdapter.confirmCharge();
                    ClickReporter.report();
                }
            }
        });
    }

    /**
     * 充值记录点击事件
     */
    private void onTransRecordClick(View v) {
        Analytics.track("default", "click_trans_record", "1", null, getCurrentPageId(), "");

        // Debug mode opens the test address of the record page, and any other mode opens the
        // production one.
        if (AppManager.getInstance().isJPushDebugMode()) {
            UrlOpener.openUrl(this, "http://test.recharge.example:6080/forapp/getRechareList");
        } else {
            UrlOpener.openUrl(this, "https://www.recharge.example/forapp/getRechareList");
        }
        EventTracker.onEvent(this, "click_chargeRecord");
    }

    //*/***************************************接口**************************************

    protected UserRechargePresenter newPresenter() {
        // Protected so a subclass can supply its own presenter; createPresenter only delegates
        // here.
        return new UserRechargePresenter();
    }

    @Override
    public void showGoods(List<DataGoods> goodsLists) {
        goodsAdapter.setData(goodsLists);
    }

    @Override
    public void showMessage(String message) {
        // An empty or null message falls back to the generic no-data string, so a toast is shown
        // in both cases.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        } else {
            ToastUtils.show(getResources().getString(R.string.user_no_data_ex));
        }
    }

    @Override
    public void onGoodsSelected(DataGoods data) {
        AppLog.debug("recharge", "========");
        selectedGoods = data;
        EventTracker.onEvent(getApplicationContext(), "click_myresume_mygold_rechange");
    }

    @Override
    public void onRechargeSucceeded() {
        EventTracker.onEvent(getApplicationContext(), "click_myresume_mygold_rechangesuccess");
        // The success event is logged in every case; the second event and finish run only while
        // the activity is neither finishing nor destroyed.
        if (!isFinishing() && !isActivityDestoryed()) {
            EventTracker.onEvent(this, "click_liveroom_gift_rechargesuccess");
            finish();
        }
    }

    @Override
    public void showBalance(DataBalance balance) {
        // A null balance, or one that arrives before the adapter exists, is dropped.
        if (balance != null && goodsAdapter != null) {
            goodsAdapter.setBalance(balance);
        }
    }

    @Override
    public int getChargeFrom() {
        return chargeFrom;
    }

    @Override
    public void onPaySelected(int payType) {
        // Stops a pay request made before any item is picked, for example a pay type chosen right
        // after the screen opens.
        if (selectedGoods == null) {
            ToastUtils.showTip(getString(R.string.please_choose_price));
            return;
        }
        // The charge event for this pay type is dispatched before presenter.pay starts the
        // payment.
        PayEventDispatcher.getInstance().dispatch(ChargeEventFactory.create(payType));
        ((UserRechargePresenter) getPresenter()).pay(this, selectedGoods, payType);
    }

    @Override
    public void setHasChargeAct(boolean hasCA) {
        // The field is stored even without an adapter, so if initViews runs afterwards it builds
        // the adapter with the new value.
        hasChargeAct = hasCA;
        if (goodsAdapter != null) {
            goodsAdapter.setHasChargeAct(hasChargeAct);
        }
    }

    @Override
    public void resetPaying() {

    }

    //*/***************************************End**************************************

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getCurrentPageId() {
        // Fixed page id, passed to Analytics.track when the record link is clicked.
        return "my_left_gold";
    }

}
