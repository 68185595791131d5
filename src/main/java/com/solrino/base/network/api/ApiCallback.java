/*
 * Turns a finished request into a call of onData or onError, except when handleSpecialCode claims
 * code 10, in which case neither is called. A null response becomes an ApiException coded with the
 * request id. A BaseResponse is routed by its header code, while a BaseResponse without a header,
 * or any other response type, goes straight to onData. Subclasses implement onData and onError and
 * may override the two hooks; onCompleted and onFailure are final, so this routing always applies.
 */
package com.solrino.base.network.api;

import android.text.TextUtils;

import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.BaseCallback;
import com.solrino.base.network.CancelableRequest;
import com.solrino.base.network.ApiException;
import com.solrino.base.utils.ToastUtils;

/**
 * 接口请求与后端对应其他业务错误检测与统一管理回调 根据响应code和业务约束统一处理，提供扩展业务方钩子方法
 */
public abstract class ApiCallback<T> extends BaseCallback<T> {
    @Override
    public final void onCompleted(T response, CancelableRequest requestCall, int requestId, String extendMessage) {
        super.onCompleted(response, requestCall, requestId, extendMessage);
        if (null == response) {
            AppLog.logHttpRequest("response == null");
            ApiException exception = new ApiException("[" + requestId + "]" + extendMessage);
            exception.setCode(requestId);
            // alert is true and toastAlert is null, so the message is always toasted before
            // onError, e.g. "[7]timeout" for request id 7 with extendMessage "timeout".
            handleException(exception, true, null);
            return;
        }

        if (response instanceof BaseResponse) {
            BaseHeader baseHeader = ((BaseResponse) response).getBaseHeader();
            if (null == baseHeader) {
                this.onData(response);
                return;
            }

            int code = baseHeader.getCode();
            switch (code) {
                // Code 10 goes to the handleSpecialCode hook first; when it returns true the
                // response counts as handled and no callback runs.
                case 10: {
                    boolean isNormalResponse = handleSpecialCode(baseHeader);
                    if (!isNormalResponse) {
                        handleBusinessError(response, baseHeader, code);
                    }
                }
                break;
                case 200:
                    this.onData(response);
                    break;
                default:
                    handleBusinessError(response, baseHeader, code);
            }
        } else {
            this.onData(response);
        }
    }

    /**
     * A suppressed code still delivers the response as data; otherwise header code 401 with msg
     * "expired" becomes an ApiException with message "[401]expired" and code 401.
     */
    private void handleBusinessError(T response, BaseHeader baseHeader, int code) {
        //针对不同业务code数据进行校验处理
        boolean handled = shouldSuppressError(code, baseHeader.getMsg());
        if (handled) {
            this.onData(response);
            return;
        }
        String errorMsg = baseHeader.getMsg();
        boolean alert = baseHeader.isAlert();
        String toastAlert = baseHeader.getToastAlert();
        ApiException exception = new ApiException("[" + code + "]" + errorMsg);
        exception.setCode(code);
        handleException(exception, alert, toastAlert);
    }

    private void handleException(ApiException exception, boolean alert, String toastAlert) {
        // Toasts only when an alert is requested and no toastAlert text is given; onError runs
        // either way.
        if (alert && TextUtils.isEmpty(toastAlert)) {
            ToastUtils.show(exception.getMessage());
        }
        onError(exception);
    }

    protected abstract void onData(T response);

    protected abstract void onError(Throwable exception);

    @Override
    public final void onFailure(Throwable exception) {
        super.onFailure(exception);
        // Transport failures skip every code check and reach onError directly.
        onError(exception);
    }

    // 处理特殊的code，已处理返回true
    protected boolean handleSpecialCode(BaseHeader baseHeader) {
        // By default no code is special, so code 10 falls through to handleBusinessError.
        return false;
    }

    //根据业务逻辑返回true和false,如果true直接返回原始数据
    protected boolean shouldSuppressError(int code, String errorMsg) {
        // By default nothing is suppressed, so every header code except 200 and a handled 10
        // reaches onError.
        return false;
    }

}
