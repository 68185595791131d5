/*
 * Fetches a column's info for the view and runs the purchase flow. createOrder asks the server for
 * an order, startPay hands its pay params to PayManager by channel, and handlePayResult shows a
 * toast, tells the view to refresh on success and logs the outcome. startTime, columnId, price and
 * payType are shared state read by reportPayResult. So each log carries the time and channel of
 * the latest createOrder and the list price from the latest loadColumnInfo.
 */
package com.solrino.live.column;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataOrder;
import com.solrino.base.bean.response.ResponseColumnInfo;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.R;
import com.solrino.live.thirdplatform.pay.PayManager;
import com.solrino.pay.PayResult;

/**
 * <p>专栏详情P层<p/>
 */
public class ColumnDetailPresenter extends BasePresenter<ColumnInfoView> {
    private static final String USER_CANCEL_MSG = "用户取消";
    private long columnId;
    /**
     * List price from the last successful info load. It stays 0 if none has loaded, and it is the
     * value logged even when the buyer saw the VIP price.
     */
    private double price;
    private long startTime;
    private int payType;

    public void loadColumnInfo(long categoryId) {
        ApiRequests.getInstance().getColumnInfo(categoryId, ColumnDetailActivity.PAGE_NAME, new ResponseCallback<ResponseColumnInfo>() {
            @Override
            public void completed(final ResponseColumnInfo responseColumnInfo) {
                handleColumnInfo(responseColumnInfo);
            }


            @Override
            public void failure(Throwable throwable) {

            }

            public void handleColumnInfo(ResponseColumnInfo responseColumnInfo) {
                // The view is only touched while it exists and is not destroyed; unsuccessful
                // responses are dropped without any message.
                if (responseColumnInfo != null && responseColumnInfo.isSuccess() && getUI() != null && !getUI().isDestoryed()) {
                    DataColumnInfo columnInfo = responseColumnInfo.getData();
                    getUI().showColumnInfo(columnInfo);
                    if (columnInfo != null) {
                        price = columnInfo.getPrice();
                    }
                }
            }
        });
    }

    public void createOrder(final int payType, final long categoryId) {
        // Captured before the request so every later log line for this purchase carries the time
        // ordering began.
        startTime = System.currentTimeMillis();
        this.payType = payType;
        this.columnId = categoryId;
        ApiRequests.getInstance().createOrder(8, categoryId, payType, 0,
                ColumnDetailActivity.PAGE_NAME, new ResponseCallback<ResponseOrder>() {
                    @Override
                    public void completed(ResponseOrder responseOrder) {
                        handleOrder(responseOrder);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        showPayFailed();
                        if (throwable != null) {
                            // Transport failures are logged with the 300- prefix and the exception
                            // message; a null throwable only shows the toast.
                            reportPayResult("300-" + throwable.getMessage());
                        }
                    }

                    public void handleOrder(ResponseOrder responseOrder) {
                        // A successful response with order data starts payment. Otherwise the
                        // failure toast is shown and, when a header exists, its code and message
                        // are logged as code-msg.
                        if (responseOrder != null && responseOrder.isSuccess()) {
                            DataOrder dataOrder = responseOrder.getData();
                            if (dataOrder != null) {
                                // The cast assumes the view is a ColumnDetailActivity.
                                startPay((ColumnDetailActivity) getUI(), dataOrder, payType);
                            } else {
                                showPayFailed();
                                BaseHeader header = responseOrder.getBaseHeader();
                                if (header != null) {
                                    reportPayResult(header.getCode() + "-" + header.getMsg());
                                }
                            }
                        } else {
                            showPayFailed();
                            if (responseOrder != null) {
                                BaseHeader header = responseOrder.getBaseHeader();
                                if (header != null) {
                                    reportPayResult(header.getCode() + "-" + header.getMsg());
                                }
                            }
                        }
                    }
                });
    }

    private void startPay(BaseActivity activity, DataOrder dataOrder, int payType) {
        String payParams = dataOrder.getPayParams();
        // Channel 7 goes to payWechatJson and 1 to payWithOrder; any other channel starts nothing
        // and logs nothing.
        if (7 == payType) {

            PayManager.getInstance().payWechatJson(activity, payParams, this::onWxPayResult);
        } else if (1 == payType) {
            // Only the payWithOrder path is wrapped; an exception there shows the failure toast
            // and logs 300-alipay exception.
            try {
                PayManager.getInstance().payWithOrder(activity, payParams, this::onAlipayResult);
            } catch (Exception e) {
                showPayFailed();
                reportPayResult("300-alipay exception");
            }
        }
    }

    private void onWxPayResult(PayResult result) {
        handlePayResult(result);
    }

    private void onAlipayResult(PayResult result) {
        handlePayResult(result);
    }

    private void handlePayResult(PayResult result) {
        // Each known status gets a toast and a log code: 3 for canceled, 2 for failed, 200 for
        // success. Only success calls refreshView, and a missing result or status shows the cancel
        // text without logging.
        if (result != null && result.getStatus() != null) {
            switch (result.getStatus()) {
                case CANCELED:
                    showToast(R.string.user_cancel);
                    reportPayResult("3-用户取消支付");
                    break;
                case FAILED:
                    showToast(R.string.pay_fail);
                    reportPayResult("2-用户支付失败");
                    break;
                case SUCCESS:
                    showToast(R.string.pay_success);
                    getUI().refreshView();
                    reportPayResult("200-success");
                    break;
                default:
                    break;
            }
        } else {
            ToastUtils.show(USER_CANCEL_MSG);
        }
    }

    private void showPayFailed() {
        showToast(R.string.pay_fail);
    }

    private void reportPayResult(String result) {
        LogReportManager.getInstance().addLog(LogEventFactory.categoryPayEvent(startTime, columnId, price, payType, result));
    }
}
