package com.solrino.base.network;

import android.text.TextUtils;

import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.ToastUtils;

/**
 * 业务请求回调: 响应头 code 为 200 时回调 completed, 其余 code 交给 isDealErrorCode 判断,
 * 未处理的作为 ApiException 回调 failure (需要提示时弹出提示).
 */
public abstract class ResponseCallback<T> extends BaseCallback<T> {

    /**
     * 本次响应的 http 头 (如登录返回的 x-auth-token), 由 RequestCall 在回调前设置
     */
    protected okhttp3.Headers headers = okhttp3.Headers.of();

    /**
     * 失败时的错误码与错误信息 (业务错误为 header 的 code/msg), 供 failure 中上报
     */
    protected int httpCode;
    protected String httpMessage;

    @Override
    public final void onCompleted(T response, CancelableRequest requestCall, int requestId, String extendMessage) {
        super.onCompleted(response, requestCall, requestId, extendMessage);
        if (null == response) {
            httpCode = requestId;
            httpMessage = extendMessage;
            ApiException exception = new ApiException("[" + requestId + "]" + extendMessage);
            exception.setCode(requestId);
            failure(exception);
            return;
        }
        if (response instanceof BaseResponse) {
            BaseHeader header = ((BaseResponse) response).getBaseHeader();
            if (null == header || header.getCode() == 200) {
                completed(response);
                return;
            }
            int code = header.getCode();
            if (isDealErrorCode(code, header.getMsg())) {
                completed(response);
                return;
            }
            httpCode = code;
            httpMessage = header.getMsg();
            ApiException exception = new ApiException("[" + code + "]" + header.getMsg());
            exception.setCode(code);
            if (header.isAlert() && TextUtils.isEmpty(header.getToastAlert())) {
                ToastUtils.show(header.getMsg());
            }
            AppLog.logHttpRequest("business error " + exception.getMessage());
            failure(exception);
        } else {
            completed(response);
        }
    }

    @Override
    public final void onFailure(Throwable exception) {
        super.onFailure(exception);
        httpMessage = exception != null ? exception.getMessage() : null;
        failure(exception);
    }

    public abstract void completed(T t);

    public abstract void failure(Throwable throwable);

    /**
     * 返回 true 表示该错误码由调用方自己处理, 响应照常交给 completed.
     */
    public boolean isDealErrorCode(int code, String msg) {
        return false;
    }
}
