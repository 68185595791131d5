/*
 * Turns the responses for one request into calls on a WBIMLiveValueCallBack<T>, with subclasses
 * supplying getRequestResult to parse a data string into T. handleResponse decodes the standard
 * code/msg/data map, and handleHttpResponse treats any HTTP body as a success. The result of a
 * successful handleResponse is kept for getResponseData.
 */
package com.solrino.imsdk.core.refactor.post;

import com.solrino.imsdk.core.interfaces.WBIMLiveValueCallBack;
import com.solrino.imsdk.core.refactor.messages.Custom100Message;
import com.solrino.imsdk.core.refactor.messages.PostData;
import com.solrino.imsdk.core.refactor.messages.PostMessage;
import com.solrino.imsdk.core.refactor.messages.ResponseHeader;
import com.solrino.imsdk.core.util.Util;
import com.solrino.imsdk.im.UXSDKClient;
import com.solrino.imsdk.im.UXSDKLog;

import java.util.HashMap;

public abstract class ResponseHelper<T> {

    private T mResponse;
    private WBIMLiveValueCallBack<T> mCallBack;

    public ResponseHelper(WBIMLiveValueCallBack<T> callBack) {
        mCallBack = callBack;
    }

    public abstract T getRequestResult(String result);

    /**
     * The base version ignores its arguments and returns 1; PostConnection does not read the
     * return value.
     */
    public int handleJsonResponse(int netResult, ResponseHeader header, String response, PostData packet) {
        return  1;
    }

    /**
     * standard response
     * {
     *     "code":int,
     *     "msg":string,
     *     "data":object{}
     * }
     *
     */
    public int handleResponse(int netResult, ResponseHeader header,
                                HashMap<Integer, Object> values, PostData packet) {
        String custom100Content = "";
        // The success path needs ret 0 plus a parsed header and body. Field 0 defaults to -1 when
        // absent, which is handled as an error code.
        if(netResult == 0 && header != null && values != null) {
            // fields: 0 = code, 1 = msg, 2 = data
            int code = (int)Util.getLong(values, 0, -1L);
            String msg = Util.getString(values, 1);
            UXSDKLog.i("code:" + code + " msg:" + msg + " header err code = " + header.errorCode());
            PostMessage request = packet.getRequest();
            if(request instanceof Custom100Message) {
                custom100Content = ((Custom100Message) request).getCustom100Request().getContent();
            }

            if(code == 0) {
                // Example: values {0: 0, 1: "ok", 2: "{...}"} give code 0, so field 2 is parsed
                // and onSuccess receives the header's requestId and any Custom100 content.
                T requestResult = (T) getRequestResult(Util.getString(values, 2));
                mResponse = requestResult;
                if (mCallBack != null)
                    mCallBack.onSuccess(requestResult, header.requestId(), custom100Content);
                return 0;
            } else {
                if(mCallBack != null) {
                    String errorContent = Util.getString(values, 2);
                    mCallBack.onError(code, msg, header.requestId(), errorContent);
                }
            }
        } else {
            // For failures before a body is parsed, a header supplies its errorCode. Without a
            // header the network result is reported, and result 5 first asks UXSDKClient to update
            // the host.
            if(header != null){
                if (mCallBack != null)
                    mCallBack.onError(header.errorCode(), "net error", "", "");
            } else {

                if(netResult == 5){
                    UXSDKClient.getInstance().updateHost();
                }
                if (mCallBack != null)
                    mCallBack.onError(netResult, "net error", "", "");
            }
        }

        return 1;
    }

    public int handleHttpResponse(String content) {
        if(mCallBack != null) {
            // Parses only when a callback exists. The result is not stored, so getResponseData
            // does not reflect HTTP responses.
            T requestResult = (T) getRequestResult(content);
            mCallBack.onSuccess(requestResult, "", "");
        }
        return 0;
    }

    /**
     * This overload always reports an error, passes extras in the requestId position and returns
     * 0.
     */
    public int handleResponse(int netResult, ResponseHeader header, HashMap<Integer, Object> values, PostData packet, String extras) {

        if (mCallBack != null)
            mCallBack.onError(netResult, "net error", extras, "");
        return 0;
    }

    public T getResponseData() {
        return mResponse;
    }

}
