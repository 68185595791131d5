/*
 * Runs a membership purchase from order creation to the payment result. createOrder stores the
 * goods, channel and start time, shows a waiting dialog and requests an order. A successful
 * response goes through dispatchPay to the person module service's openGoods with a PayCallback,
 * and handlePayResult turns the returned status into a toast and a stat report. Every later step
 * reads the fields that createOrder sets, so createOrder must run first, and setLoginUser must be
 * called before success for the success dialog to appear. Outcomes are logged as buy-VIP events
 * whose message starts with a numeric prefix.
 */
package com.solrino.person.recharge;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataOrder;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.cache.CacheCleaner;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.pay.PayCallback;
import com.solrino.pay.PayResult;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

/**
 * 支付相关业务处理
 */
public class MemberRightPayPresenter extends BasePresenter<MemberRightView> {

    public static final String TAG = "MemberRightPayDialogFragment";
    /**
     * onPaySuccess multiplies goods.getPrice() by this value; for example, a price of 100 gives a
     * tracked transaction of 308.9.
     */
    public static final float EXCHANGE_RATE = 3.089f;

    /**
     * Each createOrder call overwrites these order fields, so callbacks from an earlier order read
     * the values of the latest call.
     */
    private DataGoods goods;
    private int payChannel;
    private long startTime;
    /**
     * This is read only in onPaySuccess; while it is null, the success dialog and the view's
     * onPaySuccess are skipped.
     */
    private DataLogin loginUser;

    public void setLoginUser(DataLogin loginUser) {
        this.loginUser = loginUser;
    }

    /**
     * 创建订单
     */
    public void createOrder(DataGoods item, int payChannel, int type) {
        this.goods = item;
        this.payChannel = payChannel;
        // Every buyVipEvent logged for this order is given this start time.
        startTime = System.currentTimeMillis();
        getUI().showWaitingDialog();
        AppLog.logLiveCommon(TAG, "start create order, payChannel=" + payChannel);

        // The dialog shown above is dismissed only inside these callbacks, and only while the view
        // is still available.
        ApiRequests.getInstance().getOrder(type, item.getId(), payChannel, getUI().getPageName(), new ResponseCallback() {

            @Override
            public void completed(Object o) {
                // This assumes the request delivers a ResponseOrder; any other type makes the cast
                // throw ClassCastException.
                onOrderResponse((ResponseOrder) o);
            }

            public void onOrderResponse(ResponseOrder response) {
                // When the view is missing or detached, everything is skipped, including the
                // dialog dismissal and the stat report.
                if (!isUiAvailable()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                if (response != null && response.isSuccess()) {
                    DataOrder dataOrder = response.getData();
                    if (null != dataOrder) {
                        AppLog.logLiveCommon(TAG, "create order success, parse pay params");
                        // The goods field is passed here rather than item, and the context is
                        // assumed to be a BaseActivity.
                        dispatchPay(goods.isRenewal(), (BaseActivity) getContext(), dataOrder, payChannel);
                    } else {
                        AppLog.logLiveCommon(TAG, "order is null");
                        showCreateOrderFailed();
                        reportPayStat("300-dataOrder is null");
                    }
                } else {
                    AppLog.logLiveCommon(TAG, "response is null or not success");
                    showCreateOrderFailed();
                    reportPayStat("300-response is null or not success");
                }

            }

            @Override
            public void failure(Throwable throwable) {
                if (!isUiAvailable()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                // Only the dialog and a report happen on this path; the report uses the
                // throwable's message, or a fixed 300- text when the throwable is null.
                reportPayStat(throwable != null ? throwable.getMessage() : "300-create order failure with throwable");
            }

            @Override
            public boolean isDealErrorCode(int errorCode, String moreInfo) {
                // This checks isDestoryed, not detachment, and hands the code to the superclass
                // handling when the view is gone.
                if (getUI() == null || getUI().isDestoryed()) {
                    return super.isDealErrorCode(errorCode, moreInfo);
                }
                if (errorCode == 79016) {//已经在apple购买过同类商品
                    AppLog.logLiveCommon(TAG, "has already buy by ios can not by android again");
                    getUI().showAlreadyBoughtDialog(moreInfo);
                    // Returning true keeps the superclass handling from also processing this code.
                    return true;
                } else {
                    return super.isDealErrorCode(errorCode, moreInfo);
                }
            }
        });

    }

    /**
     * 调起支付
     *
     * @param activity 当前activity
     * @param order    订单数据
     * @param payType  支付类型
     */
    private void dispatchPay(boolean isRenewal, BaseActivity activity, final DataOrder order, int payType) {
        // Channels 7 and 18 go to payByWechat and 1 and 17 to payByAlipay; any other value opens
        // no payment and reports nothing.
        if (7 == payType || 18 == payType) {
            AppLog.logLiveCommon(TAG, "call wechatPay");
            payByWechat(isRenewal, activity, order, payType);
        } else if (1 == payType || 17 == payType) {
            payByAlipay(isRenewal, activity, order, payType);
        }
    }

    /**
     * It makes the same openGoods call as payByWechat, but an exception thrown while opening is
     * logged and reported with a 300- prefix instead of propagating.
     */
    private void payByAlipay(boolean isRenewal, BaseActivity activity, final DataOrder order, int payType) {
        try {
            AppLog.logLiveCommon(TAG, "call aliPay");
            ServiceLocator.getInstance().getPersonModuleService()
                    .openGoods(activity, goods, order, payType, new PayCallback() {

                        @Override
                        public void onPayResult(PayResult result) {
                            // Both channels send results here with the same order; onPayStarted
                            // does nothing.
                            handlePayResult(order, result);
                        }

                        @Override
                        public void onPayStarted() {

                        }
                    }, isRenewal);
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            AppLog.logLiveCommon(TAG, "alipay excption, error msg is " + errorMsg);
            reportPayStat("300-alipay exception, e:" + errorMsg);
        }
    }

    /**
     * Without a try/catch, an exception from openGoods propagates out of onOrderResponse.
     */
    private void payByWechat(boolean isRenewal, BaseActivity activity, final DataOrder order, int payType) {
        ServiceLocator.getInstance().getPersonModuleService()
                .openGoods(activity, goods, order, payType, new PayCallback() {

                    @Override
                    public void onPayResult(PayResult result) {
                        handlePayResult(order, result);
                    }

                    @Override
                    public void onPayStarted() {
                    }
                }, isRenewal);
    }

    private void handlePayResult(final DataOrder order, final PayResult result) {
        // The result is dropped once the view is destroyed, so no toast or report is made.
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }

        // Success calls onPaySuccess, cancel reports a 3- message, failure reports a 2- message
        // with the result's text, and any other status reports a 300- message.
        if (result != null && result.getStatus() != null) {
            switch (result.getStatus()) {
                case SUCCESS:
                    // 支付成功
                    showToast(R.string.pay_success);
                    onPaySuccess();
                    break;
                case CANCELED:
                    // 用户取消
                    showToast(R.string.user_cancel);
                    reportPayStat("3-user cancel pay");
                    break;
                case FAILED:
                    //支付失败
                    showToast(R.string.pay_fail);
                    reportPayStat("2-user pay failure, errorMsg:" + result.getMessage());
                    break;
                default:
                    showToast(R.string.network_exception);
                    reportPayStat("300-user pay exception, resultStatus:" + result.getStatus());
                    break;
            }
        } else {
            // A null result or status gets the cancel toast but is reported with a 300- prefix,
            // not 3-.
            ToastUtils.showToast(getString(R.string.user_cancel));
            AppLog.logLiveCommon(TAG, "result is null or resultStatus is null");
            reportPayStat("300-result is null or resultStatus is null");
        }
    }

    private void showCreateOrderFailed() {
        if (isUiAvailable()) {
            getUI().showFailureToast(getString(R.string.create_order_fail));
        }
    }

    /**
     * Nothing is logged while goods is null, which is the case before createOrder.
     */
    private void reportPayStat(String failMsg) {
        if (goods != null) {
            LogReportManager.getInstance().addLog(LogEventFactory.buyVipEvent(startTime, String.valueOf(goods.getId()),
                    String.valueOf(payChannel), failMsg));
        }
    }

    private void onPaySuccess() {
        /* 广告转化埋点：请勿改动此方法中的任何参数*/
        String uid = String.valueOf(ServiceLocator.getInstance().getAccountService().getUid());
        float transaction = 0;
        if (goods != null) {
            // With goods null, the transaction stays 0.
            transaction = (float) (goods.getPrice() * EXCHANGE_RATE);
        }
        // Tracking runs before the UI check, so it still happens when the view is detached.
        CacheCleaner.trackPurchase(uid + System.currentTimeMillis(), String.valueOf(payChannel), "CNY", transaction);

        if (isUiAvailable()) {
            // An ordinary user sees the buy message and anyone else sees the renew message.
            if (loginUser != null) {
                String content = loginUser.isOrdinaryUser() ? getString(R.string.buy_member_success_msg)
                        : getString(R.string.renew_member_success_msg);
                getUI().showConfirmDialog(content);
                getUI().onPaySuccess();
            }
        }

        // The success event uses the same start time and channel as the failure reports, with the
        // message 200-success.
        if (goods != null) {
            LogReportManager.getInstance().addLog(LogEventFactory.buyVipEvent(startTime, String.valueOf(goods.getId()),
                    String.valueOf(payChannel), "200-success"));
        }
    }

    private boolean isUiAvailable() {
        // Only detachment is checked here, while handlePayResult and isDealErrorCode check
        // isDestoryed instead.
        return getUI() != null && !getUI().isDetached();
    }

}
