/*
 * Drives the recharge screen: it loads the goods list, the account balance and a configuration
 * flag, and turns a chosen goods item into a server order that is then paid through the person
 * module service. createOrder must run before any payment outcome arrives, because it stores the
 * goods, payment channel and start time that the cancel, failure and success handlers later read
 * to build log events. Every network callback returns early once the UI is null or destroyed. Two
 * codes are kept apart throughout: the payType field is the payment channel (1 or 7), while
 * getUI().getPayType() picks between the gift_recharge and myresume_mygold event prefixes (1 or
 * 0).
 */
package com.solrino.person.recharge;

import android.app.Activity;
import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataOrder;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseConfiguration;
import com.solrino.base.bean.response.ResponseGoods;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.cache.CacheCleaner;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.NetworkErrorCode;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.device.DeviceUtils;
import com.solrino.library.utils.network.NetworkStateUtils;
import com.solrino.pay.PayCallback;
import com.solrino.pay.PayResult;

public class UserRechargePresenter extends BasePresenter<RechargeView> {

    public static final String TAG = "UserRechargePresenter";

    public static final int REQUEST_CODE = 10001;
    /**
     * Multiplies the goods price before it is passed to CacheCleaner.reportPurchase, so a price of
     * 10 becomes 30.89.
     */
    public static final float CNY_RATE = 3.089f;

    /**
     * Payment channel of the order in progress, copied in createOrder; the event names pair 1 with
     * alipay and 7 with wechat.
     */
    private int payType;

    /**
     * Fixed first argument of the getGoods request.
     */
    private final int pageType = 2;

    /**
     * Goods being bought, set in createOrder and read by every recharge log call, so those
     * handlers assume createOrder ran first.
     */
    private DataGoods goods;

    /**
     * Time createOrder was called, sent with every recharge log event.
     */
    private long startTime;

    public UserRechargePresenter() {
    }

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        // Binds the person module service to this screen's activity until onUIDestory detaches it;
        // the cast assumes the UI object is an Activity.
        ServiceLocator.getInstance().getPersonModuleService().attach((Activity) getUI());
    }

    public void loadGoods() {
        // Captured before the request so reportLoadTime can measure the round trip.
        final long loadStart = System.currentTimeMillis();
        // An offline device only records an analytics event; the goods request below is still
        // sent.
        if(!NetworkStateUtils.isNetworkAvailable(getContext())){
            if(getUI().getPayType() == 1 ){
                EventTracker.onEvent(getContext(),"gift_recharge_loadfailurenetwork");
            }else if(getUI().getPayType() == 0){
                EventTracker.onEvent(getContext(),"myresume_mygold_loadfailurenetwork");
            }
        }
        ApiRequests.getInstance().getGoods(pageType, 0, 0, "Android_UserRechargeActivity", new ResponseCallback() {
            @Override
            public void completed(Object responseObject) {
                handleGoodsResponse((ResponseGoods) responseObject);
            }

            public void handleGoodsResponse(ResponseGoods response) {
                // Timing is reported for any completed response, successful or not, but never from
                // failure().
                reportLoadTime(loadStart);
                if (response != null && response.isSuccess()) {

                    DataGoodsList datas = response.getData();
                    if(getUI() == null || getUI().isDestoryed()){
                        return;
                    }
                    getUI().showGoodsList(datas.getList());
                } else {
                    if(getUI() == null || getUI().isDestoryed()){
                        return;
                    }
                    // An error response without a header shows nothing.
                    if(response != null && response.getBaseHeader() != null){
                        getUI().showError(response.getBaseHeader().getMsg());
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                // Like the other callbacks, this one returns when the UI is null or destroyed.
                if(getUI() == null || getUI().isDestoryed()){
                    return;
                }
                getUI().showError(null);
            }

            @Override
            public boolean isDealErrorCode(int code, String msg) {
                if(getUI() == null || getUI().isDestoryed()){
                    return super.isDealErrorCode(code,msg);
                }
                // Only the server-error code is handled here: it records a load-failure event,
                // shows a toast built as the code in brackets followed by the message, so code 7
                // with message busy shows [7]busy, and returns true instead of deferring to super.
                if (code == NetworkErrorCode.SERVER_ERROR) {
                    if (getUI().getPayType() == 1) {
                        EventTracker.onEvent(getContext(), "gift_recharge_loadfailureserver");
                    } else if (getUI().getPayType() == 0) {
                        EventTracker.onEvent(getContext(), "myresume_mygold_loadfailureserver");
                    }
                    getUI().showToast("[" + code + "]" + msg);
                    return true;
                }
                return super.isDealErrorCode(code, msg);
            }
        });
    }

    /**
     * Records whether the goods load was fast or slow; the parameter holds the start time, not the
     * current time. A reply 800 ms after the start counts as loadsuccess, one after 1500 ms as
     * loaddelay, and exactly 1000 ms already counts as a delay.
     */
    private void reportLoadTime(long now){
        if(getUI()==null || getUI().isDestoryed()){
            return;
        }
        if (System.currentTimeMillis() - now < 1000) {
            if (getUI().getPayType() == 1) {
                EventTracker.onEvent(getContext(), "gift_recharge_loadsuccess");
            } else if (getUI().getPayType() == 0) {
                EventTracker.onEvent(getContext(), "myresume_mygold_loadsuccess");
            }
        } else {
            if (getUI().getPayType() == 1) {
                EventTracker.onEvent(getContext(), "gift_recharge_loaddelay");
            } else if (getUI().getPayType() == 0) {
                EventTracker.onEvent(getContext(), "myresume_mygold_loaddelay");
            }
        }
    }

    /**
     * Stores goods, channel and start time for the later handlers, shows the waiting dialog and
     * requests an order for the goods id. A successful order is handed to the person module's
     * openGoods, whose callback routes to handlePayResult or handleOrderFailure; a failed request,
     * an unsuccessful response or a response without order data all end in handleOrderFailure.
     */
    public void createOrder(final BaseActivity activity, final DataGoods goods, final int payType) {
        this.goods = goods;
        this.payType = payType;
        startTime = System.currentTimeMillis();
        getUI().showWaitingDialog();

        long goodsId = goods.getId();
        ApiRequests.getInstance().createOrder(1, goodsId, payType, -1,
                "Android_UserRechargeActivity", new ResponseCallback() {
                    @Override
                    public void completed(Object responseObject) {
                        handleOrderResponse((ResponseOrder) responseObject);
                    }

                    public void handleOrderResponse(ResponseOrder response) {
                        if (response != null && response.isSuccess()) {
                            final DataOrder data = response.getData();
                            if (data != null) {
                                // do pay
                                ServiceLocator.getInstance().getPersonModuleService()
                                        .openGoods(activity, goods, data, payType,
                                                new PayCallback() {

                                                    @Override
                                                    public void onPayResult(PayResult result) {
                                                        handlePayResult(data, result);
                                                    }

                                                    @Override
                                                    public void onPayError() {
                                                        // A payment error is logged with the order number,
                                                        // unlike the request failures below, which pass null
                                                        // and log an empty order number.
                                                        handleOrderFailure(data);
                                                    }

                                                }, false);
                            } else {
                                handleOrderFailure(data);
                            }
                        } else {
                            handleOrderFailure(null);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        handleOrderFailure(null);
                    }

                });

        // Runs right after the request is sent, not after its answer, so the click event is
        // recorded even when order creation fails.
        reportPayClick(payType);
    }

    /**
     * Channel 1 records an alipay click event and 7 a wechat one, under the prefix chosen by the
     * UI's pay type; any other channel records nothing.
     */
    private void reportPayClick(int payType){
        if(getUI()==null || getUI().isDestoryed()){
            return;
        }
        switch (payType) {
            case 1:
                if (getUI().getPayType() == 1) {
                    EventTracker.onEvent(getContext(), "gift_recharge_alipayrecharge");
                } else if (getUI().getPayType() == 0) {
                    EventTracker.onEvent(getContext(), "myresume_mygold_alipayrecharge");
                }
                break;
            case 7:
                if (getUI().getPayType() == 1) {
                    EventTracker.onEvent(getContext(), "gift_recharge_wechatrecharge");
                } else if (getUI().getPayType() == 0) {
                    EventTracker.onEvent(getContext(), "myresume_mygold_wechatrecharge");
                }
                break;
        }
    }

    private void handlePayResult(DataOrder data, PayResult result) {
        if(getUI()==null || getUI().isDestoryed()){
            return;
        }
        getUI().dismissWaitingDialogIfShowing();
        // A missing result or status is treated as a user cancel: a fixed toast is shown and,
        // unlike the CANCELED case, no log event is written.
        if (result == null || result.getStatus() == null) {
            ToastUtils.show("用户取消");
            return;
        }
        // UI pay type, used only to choose the event prefix; the payType compared below is the
        // channel field set by createOrder.
        int vpyType = getUI().getPayType();
        switch (result.getStatus()) {
            case SUCCESS:
                showToast(com.solrino.person.R.string.pay_success);
                // onPaySuccess reports the purchase, writes the 200-success log and clears the
                // recharge flag before the channel event is recorded.
                onPaySuccess(data);

                if (7 == payType) {
                    if (vpyType == 1) {
                        EventTracker.onEvent(getContext(), "gift_recharge_wechatrechargesuccess");
                    } else if (vpyType == 0) {
                        EventTracker
                                .onEvent(getContext(), "myresume_mygold_wechatrechargesuccess");
                    }
                } else if (1 == payType) {
                    if (vpyType == 1) {
                        EventTracker.onEvent(getContext(), "gift_recharge_alipayrechargesuccess");
                    } else if (vpyType == 0) {
                        EventTracker.onEvent(getContext(), "myresume_mygold_alipayrechargesuccess");
                    }
                }
                break;
            // Logs the cancel with a status text starting with 3- and an empty order number when
            // data is null.
            case CANCELED:
                showToast(com.solrino.person.R.string.user_cancel);
                // log pay failure
                LogReportManager
                        .getInstance()
                        .addLog(
                                LogEventFactory.rechargeEvent(startTime, goods.getId(),
                                        data != null ? data.getOrderNo() : "",
                                        ServiceLocator.getInstance().getAccountService().getUid(),
                                        payType, goods.getCount(), "3-用户取消支付"));
                if (7 == payType) {
                    if (vpyType == 1) {
                        EventTracker.onEvent(getContext(), "gift_recharge_wechatrechargecancel");
                    } else if (vpyType == 0) {
                        EventTracker.onEvent(getContext(), "myresume_mygold_wechatrechargecancel");
                    }
                } else if (1 == payType) {
                    if (vpyType == 1) {
                        EventTracker.onEvent(getContext(), "gift_recharge_alipayrechargecancel");
                    } else if (vpyType == 0) {
                        EventTracker.onEvent(getContext(), "myresume_mygold_alipayrechargecancel");
                    }
                }
                break;
            case FAILED:
                showToast(com.solrino.person.R.string.pay_fail);
                // log pay failure
                LogReportManager.getInstance().addLog(
                        LogEventFactory.rechargeEvent(startTime, goods.getId(),
                                data != null ? data.getOrderNo() : "",
                                ServiceLocator.getInstance().getAccountService().getUid(), payType,
                                goods.getCount(), "3-用户支付失败"));

                // Unlike the other cases, the prefix is chosen first and any channel other than 7
                // falls into the alipay failure event.
                if (vpyType == 1) {
                    if (7 == payType) {
                        EventTracker.onEvent(getContext(), "gift_recharge_wechatrechargefailure");
                    } else {
                        EventTracker.onEvent(getContext(), "gift_recharge_alipayrechargefailure");
                    }
                } else if (vpyType == 0) {
                    if (7 == payType) {
                        EventTracker.onEvent(getContext(), "myresume_mygold_wechatrechargefailure");
                    } else {
                        EventTracker.onEvent(getContext(), "myresume_mygold_alipayrechargefailure");
                    }
                }
                break;
            // Any other status only shows the network-exception toast, with no log or event.
            default:
                showToast(com.solrino.person.R.string.network_exception);
                break;
        }
    }

    /**
     * Shared end point for order and payment errors: shows the create-order failure message,
     * closes the waiting dialog and logs status 300 with the order number when one exists. Nothing
     * is logged once the UI is gone.
     */
    private void handleOrderFailure(DataOrder order) {
        if(getUI() == null || getUI().isDestoryed()){
            return;
        }
        getUI().showError(getString(com.solrino.person.R.string.create_order_fail));
        getUI().dismissWaitingDialogIfShowing();
        // log pay failure
        LogReportManager.getInstance().addLog(
                LogEventFactory.rechargeEvent(startTime, goods.getId(), order == null ? "" : order.getOrderNo(),
                        ServiceLocator.getInstance().getAccountService().getUid(), payType,
                        goods.getCount(), "300-创建订单失败"));
    }

    private void onPaySuccess(DataOrder order) {

        String uid = String.valueOf(ServiceLocator.getInstance().getAccountService().getUid());
        float goodsPrice = 0;
        if(goods!=null){
            goodsPrice = (float) (goods.getPrice() * CNY_RATE);
        }
        // Reported before the UI check, so it happens even after the screen is destroyed. The
        // first argument joins the uid and the current time as text, so uid 42 at time 1000 gives
        // 421000, and the price stays 0 when goods is null.
        CacheCleaner.reportPurchase(uid+System.currentTimeMillis(), String
                .valueOf(payType), "CNY",
                goodsPrice);

        if(getUI() == null || getUI().isDestoryed()){
            return;
        }

        getUI().showLoading();

        // log pay success
        LogReportManager.getInstance().addLog(
                LogEventFactory.rechargeEvent(startTime, goods.getId(), order == null ? "" : order.getOrderNo(),
                        ServiceLocator.getInstance().getAccountService().getUid(), payType,
                        goods.getCount(), "200-success"));

        // Clears the recharge flag on the cached user info once the payment succeeds.
        ServiceLocator.getInstance().getAccountService().getUserInfo().setRecharge(false);
    }

    /**
     * 拉取用户余额
     */
    public void loadBalance() {
        // On success the balance is stored in the account service and then shown; an unsuccessful
        // response or a failure only hides the loading state.
        ApiRequests.getInstance().getBalance("Android_UserRechargeActivity", new ResponseCallback() {
            @Override
            public void completed(Object responseObject) {
                handleBalanceResponse((ResponseBalance) responseObject);
            }

            public void handleBalanceResponse(ResponseBalance response) {
                if (response != null && response.isSuccess()) {

                    DataBalance data = response.getData();
                    ServiceLocator.getInstance().getAccountService().setBalance(data);
                    // Updates the account cache before the UI; data is not checked for null here.
                    if(getUI() == null || getUI().isDestoryed()){
                        return;
                    }
                    getUI().showBalance(data);
                } else {
                    if(getUI() == null || getUI().isDestoryed()){
                        return;
                    }
                    getUI().hideLoading();
                }
            }

            @Override
            public void failure(Throwable e) {
                if(getUI() == null || getUI().isDestoryed()){
                    return;
                }
                getUI().hideLoading();
            }
        });
    }

    public void loadConfiguration(){
        // Sends the device's IMEI hash code with the request.
        int imeiHashCode = DeviceUtils.getImeiHashCode(getContext());
        ApiRequests.getInstance().getConfiguration(imeiHashCode, "Android_UserRechargeActivity", new ResponseCallback() {
            @Override
            public void completed(Object responseObject) {
                handleConfigurationResponse((ResponseConfiguration) responseObject);
            }

            // Failures are ignored, leaving the stored configuration and the load-more state
            // unchanged.
            @Override
            public void failure(Throwable e) {

            }

            public void handleConfigurationResponse(ResponseConfiguration response) {
                if (response != null && response.isSuccess()) {

                    DataConfiguration data = response.getData();
                    // A successful response with no data is dropped before the account service is
                    // touched.
                    if(data==null){
                        return;
                    }
                    ServiceLocator.getInstance().getAccountService().setConfiguration(data);
                    if(getUI() == null || getUI().isDestoryed()){
                        return;
                    }
                    // The configuration's charge-activity flag decides setLoadMore.
                    getUI().setLoadMore(data.isHasChargeActivity());
                }
            }
        });
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        // Undoes the attach made in onUICreate.
        ServiceLocator.getInstance().getPersonModuleService().detach();
    }
}
