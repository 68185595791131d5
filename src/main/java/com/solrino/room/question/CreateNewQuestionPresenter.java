/*
 * Runs the question submission as two chained network calls: first it submits the question, then
 * it creates an order for the returned id. Only after the order succeeds does the view's
 * onCreateSuccess run. A submitting flag blocks a second submit while a request is in flight. The
 * presenter also keeps the price floor. That floor drives input validation and the default tier
 * price, and it is reloaded from the server when a submit is answered with code 5405. A reusable
 * log record is timed from each submit to its result and queued for reporting. The tier index and
 * default price are computed from the caller's price list.
 */
package com.solrino.room.question;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.data.DataOrder;
import com.solrino.base.bean.data.SubmitQuestionData;
import com.solrino.base.bean.response.ResponseLowestPrice;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponseSubmitQuestion;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

import java.util.List;

public class CreateNewQuestionPresenter extends BasePresenter<CreateNewQuestionView> {
    /**
     * Created once and reused; each submit overwrites its start time and fields, and
     * reportSubmitLog stamps the end time and result.
     */
    private DataLogcenterM logData;
    /**
     * Set before the request and cleared on a server error reply, on network failure, or once the
     * order step finishes.
     */
    private boolean submitting = false;
    /**
     * Id from the last successful submit; the view zeroes it whenever price, tier or content
     * changes.
     */
    private long questionId;
    /**
     * Floor used by validateInput and getDefaultPrice; it comes from the launch extras, and from
     * the server after a 5405 reply.
     */
    private long lowestPrice;

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
    }

    /**
     * 提交提问内容
     *
     * @param askShowType       提问方式
     */
    public void submitQuestion(final BaseActivity activity, final long pidId, int pidStatus, String title,
                               long receivedUid, String receivedNickname, final long price, String contentTxt, final int askShowType) {
        if (submitting) {
            return;
        }
        submitting = true;

        DataLogin myInfo = ServiceLocator.getInstance().getAccountService().getLoginData();
        if (myInfo == null) {
            return;
        }

        final long myUid = myInfo.getUid();

        if (logData == null) {
            logData = new DataLogcenterM();
            logData.setName("questionBuild");
        }
        // Start time for the duration that reportSubmitLog computes.
        logData.setTb(System.currentTimeMillis());
        logData.setRoomid(String.valueOf(pidId));
        logData.setRoomStatus(String.valueOf(pidStatus));
        logData.setQuestionPrice(price);
        logData.setUid(String.valueOf(myUid));

        final String myNickname = myInfo.getNickname();
        // The reply arrives asynchronously; a successful reply chains into createOrder, which
        // reports to the view.
        ApiRequests.getInstance().submitQuestion(pidId, title, receivedUid, receivedNickname,
                myUid, myNickname, price, contentTxt, CreateNewQuestionActivity.TAG, new ResponseCallback() {
                    @Override
                    public void completed(Object response) {
                        handleSubmitResult((ResponseSubmitQuestion) response);
                    }

                    public void handleSubmitResult(ResponseSubmitQuestion result) {
                        // 5405 is handled here rather than by the shared error handling, since
                        // isDealErrorCode claims it: the floor is reloaded and the server message
                        // is shown.
                        if (result != null && result.getBaseHeader().getCode() == 5405) {
                            loadLowestPrice(pidId);
                            String msg = result.getBaseHeader().getMsg();
                            getUI().showToast(msg);
                            reportSubmitLog(msg, 5405);
                            submitting = false;
                        } else if (result != null && result.isSuccess()) {
                            SubmitQuestionData data = result.getData();
                            if (data != null) {
                                questionId = data.getId();
                                logData.setQuestionId(String.valueOf(questionId));
                                // 提交成功
                                createOrder(activity, data.getId(), askShowType);
                            } else {
                                submitting = false;
                                showStringToast(R.string.submit_question_failure);
                            }
                        } else {
                            submitting = false;
                            showStringToast(R.string.submit_question_failure);
                            // Used only when the reply has no header to take a message and code
                            // from.
                            String msg = "提交问题失败";
                            int code = 0;
                            if (result != null && result.getBaseHeader() != null) {
                                msg = result.getBaseHeader().getMsg();
                                code = result.getBaseHeader().getCode();
                            }
                            reportSubmitLog(msg, code);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // A network failure only clears the flag and logs with code 300; no toast
                        // is shown here.
                        submitting = false;
                        reportSubmitLog("提交问题:" + throwable.getMessage(), 300);
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String message) {
                        return code == 5405 ? true : false;
                    }
                });
    }

    private void reportSubmitLog(String msg, int code) {
        // Needs logData from submitQuestion; every caller runs after it. The duration is end minus
        // start in milliseconds, and the result is code, "-", then message, for example 5405-
        // followed by the server text, before encoding.
        logData.setTe(System.currentTimeMillis());
        logData.setDuration(logData.getTe() - logData.getTb());
        logData.setResult(Uri.encode(code + "-" + msg, "UTF-8"));
        LogReportManager.getInstance().addLog(logData);
    }


    /**
     * 检查输入内容
     */
    public boolean validateInput(int amount, String content) {
        // Content arrives already trimmed, so whitespace-only text is rejected here.
        if (TextUtils.isEmpty(content)) {
            getUI().showToast(getString(R.string.ask_anchor_empty_content));
            return false;
        }
        // The accepted range is lowestPrice to 1000000 inclusive; e.g. with floor 200, both 150
        // and 1000001 fail, and 200 passes.
        if (amount < lowestPrice || amount > 1000000) {
            if (lowestPrice == 1000000) {
                getUI().showToast(getString(R.string.please_imput_one_hundred_thousand));
            } else {
                getUI().showToast(String.format(getString(R.string.ask_anchor_error_money), lowestPrice));
            }
            return false;
        }

        // Checked last, after the range.
        if (!DensityUtils.isValidValue(amount)) {
            ToastUtils.show(getString(R.string.price_compatiable));
            return false;
        }
        return true;
    }


    /**
     * 创建问题提交的订单
     */
    private void createOrder(BaseActivity activity, long pid, final int state) {
        // state is the ask type given by the view, which is 4 on both paths shown.
        ApiRequests.getInstance().createOrder(14, pid, state,
                CreateNewQuestionActivity.TAG, new ResponseCallback() {
                    @Override
                    public void completed(Object response) {
                        handleOrderResult((ResponseOrder) response);
                    }

                    public void handleOrderResult(ResponseOrder result) {
                        // The view closes only when the reply is a success and also carries order
                        // data.
                        if (result != null && result.isSuccess()) {
                            DataOrder orderInfo = result.getData();
                            if (orderInfo != null) {
                                getUI().onCreateSuccess();
                            } else {
                                showStringToast(R.string.create_question_order_failure);
                            }
                        } else {
                            showStringToast(R.string.create_question_order_failure);
                        }
                        // Cleared for every completed reply, after the view has been called.
                        submitting = false;
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        submitting = false;
                        showStringToast(R.string.create_question_order_failure);
                        reportSubmitLog("创建问题订单失败", 300);
                    }

                });
    }

    private void showStringToast(int stringId) {
        // The reply can arrive after the view is gone or destroyed.
        if (getUI() != null && !getUI().isDestoryed()) {
            getUI().showMessage(getString(stringId));
        }
    }

    /**
     * 查找当前金额所属的档位
     */
    public int findPriceTierIndex(int amount, List<Integer> priceList) {
        if (priceList == null || priceList.size() == 0) {
            return 0;
        }
        int size = priceList.size();
        // A value equal to amount does not stop the scan; e.g. [500, 300, 100] with 300 gives 2,
        // and with 50 gives 3.
        for (int i = 0; i < priceList.size(); i++) {
            if (priceList.get(i) < amount) {
                return i;
            }
        }
        return size;
    }

    /**
     * 获取默认的价格
     */
    public int getDefaultPrice(List<Integer> priceList) {
        int price = (int) lowestPrice;

        // A floor at or above 1000000 is returned unchanged. With no list, a floor of 0 gives 100
        // and any other floor gives the floor. With a list, a floor above its first value gives
        // the floor; otherwise the first value is used, plus 100 when it is below 1000000. E.g.
        // floor 800 with [500] gives 800.
        if (lowestPrice >= 1000000) {
            return price;
        } else {
            if (priceList == null || priceList.size() == 0) {
                if (this.lowestPrice == 0) {
                    price += 100;
                } else {
                    price = (int) lowestPrice;
                }
            } else {
                if (lowestPrice > priceList.get(0)) {
                    price = (int) lowestPrice;
                } else {
                    price = priceList.get(0);
                    if (price < 1000000) {
                        price += 100;
                    }
                }
            }
        }
        return price;
    }

    public void resetQuestionId() {
        if (questionId != 0) {
            questionId = 0;
        }
    }

    public void setLowestPrice(long lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    /**
     * 刷新最低价格
     */
    private void loadLowestPrice(long pid) {
        // A failure is ignored, which leaves the old floor in place.
        ApiRequests.getInstance().getLowestPrice(pid, CreateNewQuestionActivity.TAG, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleLowestPriceResult((ResponseLowestPrice) response);
            }

            public void handleLowestPriceResult(ResponseLowestPrice result) {
                if (result != null && result.getData() != null) {
                    // The floor is stored before the view is called, because onLowestPriceLoaded
                    // asks getDefaultPrice, which reads it.
                    setLowestPrice(result.getData().getQuestionFloorGoldPrice());
                    getUI().onLowestPriceLoaded(result.getData().getQuestionFloorGoldPrice());
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });

    }
}
