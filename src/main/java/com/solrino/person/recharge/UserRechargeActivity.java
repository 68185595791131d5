/*
 * Recharge page that lists gold goods in a three-column grid and creates an order for the selected
 * goods with the pay channel the adapter reports. initData reads the account number, source and
 * activity flag from the extras and asks UserRechargePresenter for the balance, the goods and the
 * configuration. The presenter then calls back through RechargeView to fill UserRechargeAdapter,
 * record the selected goods, toggle remarks and report success, after which the page closes. An
 * UnfreezeSuccessEvent from the event bus triggers a fresh balance load.
 */
package com.solrino.person.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.Analytics;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.cache.CacheCleaner;
import com.solrino.base.event.UnfreezeSuccessEvent;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.ViewFinder;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.noble.NobleCenterActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值公用页面
 */
public class UserRechargeActivity extends BaseMVPActivity
        implements RechargeView, UserRechargeAdapter.OnUnfreezeListener {

    public static final String PAGE_NAME = "Android_UserRechargeActivity";

    private RecyclerView payList;
    private UserRechargeAdapter payAdapter;

    private static final String KEY_ACCOUNT_NUMBER = "account_number";
    private static final String KEY_HAS_CHARGE_ACT = "is_hasCharge_act";
    private DataGoods selectedGoods;
    private TitleBar titleBar;
    private long accountNumber;
    /**
     * Defaults to 1 both here and when the extra is missing. It is returned by getPayType.
     */
    private int chargeFrom =1 ;
    private boolean hasChargeAct = false;
    private View chargeOkButton;
    private static final String TAG = UserRechargeActivity.class.getSimpleName();

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    public static void start(Context context, long accountNumber, int chargeFrom) {
        Intent intent = new Intent(context, UserRechargeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ACCOUNT_NUMBER, accountNumber);
        bundle.putInt("charge_from", chargeFrom);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 带充值活动的开启方式
     */
    public static void startWithChargeAct(Context context, long accountNumber,
                                          int chargeFrom,boolean isLoadMore) {
        Intent intent = new Intent(context, UserRechargeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ACCOUNT_NUMBER, accountNumber);
        bundle.putInt("charge_from", chargeFrom);
        // The isLoadMore argument is what ends up as hasChargeAct, the flag the adapter is built
        // with.
        bundle.putBoolean(KEY_HAS_CHARGE_ACT, isLoadMore);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstant) {
        setContentView(R.layout.person_activity_user_account_pay);
        // initData reads the extras first, so the adapter is built with the given hasChargeAct
        // and accountNumber; its loads answer only after initViews has built the adapter.
        initData();
        initViews();
    }

    private void initData() {
        if (getData() != null) {
            accountNumber = getData().getLong(KEY_ACCOUNT_NUMBER, 0);
            chargeFrom = getData().getInt("charge_from", 1);
            // The flag defaults to false when start, rather than startWithChargeAct, was used.
            hasChargeAct = getData().getBoolean(KEY_HAS_CHARGE_ACT);
        }
        ((UserRechargePresenter) getPresenter()).loadBalance();
        ((UserRechargePresenter) getPresenter()).loadGoods();
        ((UserRechargePresenter) getPresenter()).loadConfiguration();

    }

    private void initViews() {
        ViewFinder finder = new ViewFinder(this);
        titleBar = (TitleBar) finder.findView(R.id.user_complete_profile_title);
        String recharge = getString(R.string.history_of_charge);
        titleBar.setRightTextView(recharge);
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.track("default", "click_trans_record", "1", null, getCurrentPageId(), "");
                // The records page URL depends on whether the common service reports a test
                // environment.
                if (ServiceLocator.getInstance().getCommonService().isTestEnv()) {
                    String url = "http://test-host.example:6080/forapp/getRechareList";
                    PageRouter.openUrl(UserRechargeActivity.this, url);
                } else {
                    String url = "https://www.app-host.example/forapp/getRechareList";
                    PageRouter.openUrl(UserRechargeActivity.this, url);
                }
                EventTracker.onEvent(UserRechargeActivity.this, "click_chargeRecord");
            }
        });

        payList = (RecyclerView) finder.findView(R.id.payList);
        chargeOkButton = finder.findView(R.id.tv_charge_ok);
        payAdapter = new UserRechargeAdapter(this, this, hasChargeAct, accountNumber);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        payList.setLayoutManager(manager);
        payList.setAdapter(payAdapter);
        payList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
        payAdapter.setOnItemClickListener(new ItemEventListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Selection is delegated to the adapter. selectedGoods changes only when
                // showSelectedGoods is called, not here.
                payAdapter.selectPosition(position);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        payAdapter.setUnfreezeListener(this);

        chargeOkButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The person module service can veto the recharge first. In that case no tip is
                // shown and no order is created.
                if (ServiceLocator.getInstance().getPersonModuleService().interceptRecharge(UserRechargeActivity.this)) {
                    return;
                }

                if (selectedGoods == null) {
                    ToastUtils.showTip(getString(R.string.please_choose_price));
                    return;
                }
                if (payAdapter == null) {
                    return;
                }

                // The pay channel comes from the adapter, not from this activity. It is logged and
                // then passed with the goods to createOrder.
                int payChannel = payAdapter.getSelectedPayChannel();
                LogReportManager.getInstance().addLog(LogEventFactory.rechargeClickEvent(payChannel));
                ((UserRechargePresenter) getPresenter()).createOrder(UserRechargeActivity.this, selectedGoods, payChannel);
                // The cache is cleared right after the order request is issued, without waiting
                // for its result.
                CacheCleaner.clear();
            }
        });
    }

    protected UserRechargePresenter newPresenter() {
        return new UserRechargePresenter();
    }


    @Override
    public void showGoodsList(List<DataGoods> list) {
        payAdapter.setItems(list);
    }

    @Override
    public void showError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        } else {
            ToastUtils.showToast(getResources().getString(R.string.user_no_data_ex));
        }
    }

    @Override
    public void showSelectedGoods(DataGoods dataGoods) {
        AppLog.logLiveCommon("recharge","========");
        selectedGoods = dataGoods;
        EventTracker.onEvent(getApplicationContext(), "click_myresume_mygold_rechange");
    }

    @Override
    public void showLoading() {
        // This callback serves as the success path. It reports the selected goods' type id, name
        // and price, logs the success events, and finishes the page unless it is already finishing
        // or destroyed.
        ServiceLocator.getInstance().getPersonModuleService().onRechargeSuccess(
                selectedGoods.getTypeId(), selectedGoods.getName(), selectedGoods.getPrice());
        EventTracker.onEvent(getApplicationContext(), "click_myresume_mygold_rechangesuccess");
        if (!isFinishing() && !isActivityDestoryed()) {
            EventTracker.onEvent(this,"click_liveroom_gift_rechargesuccess");
            finish();
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showBalance(DataBalance dataBalance) {
        // Null balances are ignored, leaving whatever the adapter already shows.
        if (dataBalance != null && payAdapter != null) {
            payAdapter.updateBalance(dataBalance);
        }
    }

    @Override
    public int getPayType() {
        return chargeFrom;
    }

    @Override
    public void setLoadMore(boolean isLoadMore) {
        // The flag is updated even when the adapter is missing, but only the adapter's remark
        // display reflects it on screen.
        hasChargeAct = isLoadMore;
        if (payAdapter != null) {
            payAdapter.setShowRemark(isLoadMore);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The person module service gets the result first. The superclass sees it only when the
        // service returns false.
        if (!ServiceLocator.getInstance().getPersonModuleService().onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public String getCurrentPageId() {
        return "my_left_gold";
    }

    @Override
    public void onUnfreeze() {
        // Without login data nothing happens, not even the thaw report.
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
        if (dataLogin == null) {
            return;
        }
        DataNoble noble = dataLogin.getUserNobleResp();
        // A missing noble record only logs. The thaw click is still reported with the uid.
        if (noble != null) {
            NobleCenterActivity.start(this, noble.getNobleId());
        } else {
            AppLog.logLiveCommon(TAG, "用户信息里面的nobleResp是null");
        }
        reportThaw(dataLogin.getUid());
    }

    private void reportThaw(long uid) {
        Map<String, String> map = new HashMap<>(1);
        map.put("uid", String.valueOf(uid));
        EventTracker.onEventWithMap(this, "click_thaw", map);
    }

    /**
     * Delivered on the main thread, so the presenter's balance load starts from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnfreezeSuccess(UnfreezeSuccessEvent success) {
        ((UserRechargePresenter) getPresenter()).loadBalance();
    }
}
