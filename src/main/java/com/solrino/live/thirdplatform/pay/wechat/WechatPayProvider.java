/*
 * Starts WeChat payments and contract signing through the WeChat open SDK. payOrder parses a
 * server order string of key=value pairs into a WechatPayOrder, copies it into a PayReq and sends
 * it with an API object from WxApiHolder. signContract parses JSON with Gson into WeChatPayData
 * and sends its fields as the query map of an open-business webview request. Neither method calls
 * a PayCallback; outcomes reach the app through the SDK's response path, which PayManager handles.
 */
package com.solrino.live.thirdplatform.pay.wechat;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.solrino.base.bean.data.WeChatPayData;
import com.solrino.pay.PayRequest;
import com.solrino.live.thirdplatform.pay.PayCallback;
import com.solrino.live.thirdplatform.pay.PayProvider;
import com.solrino.live.thirdplatform.share.WxApiHolder;

import java.util.HashMap;

public class WechatPayProvider implements PayProvider {

    /**
     * Set as extData on every parsed order.
     */
    private static final String WX_EXT_DATA = "android_wechat_pay";

    public WechatPayProvider() {
    }

    @Override
    public void payRequest(Activity activity, PayRequest payRequest, PayCallback callback) {

    }

    @Override
    public void payOrder(Activity activity, String orderString, PayCallback callback) {
        // A null activity, or a null or empty order string, sends nothing.
        if (activity == null || TextUtils.isEmpty(orderString)) {
            return;
        }
        IWXAPI wxApi = WxApiHolder.createWxApi(activity, "");
        WechatPayOrder order = parseOrder(orderString);
        if (null != order) {
            PayReq payReq = new PayReq();

            payReq.appId = order.getAppId();
            payReq.partnerId = order.getPartnerId();
            payReq.prepayId = order.getPrepayId();
            payReq.nonceStr = order.getNonceStr();
            payReq.timeStamp = order.getTimestamp();
            payReq.packageValue = order.getWechatPackage();
            payReq.sign = order.getSign();
            payReq.extData = order.getExtData();
            wxApi.sendReq(payReq);
        }
    }

    /**
     * 解析支付订单信息
     *
     * @param string 服务器返回订单信息
     */
    private WechatPayOrder parseOrder(String string) {
        WechatPayOrder order = new WechatPayOrder();

        // Example: "appid=A&package=k=v" splits into two items. A value is everything after the
        // first '=', so package gets "k=v".
        String[] items = string.split("&");
        for (String item : items) {
            // Each item needs an '='; without one, indexOf gives -1 and substring(0, -1) throws.
            int separatorPos = item.indexOf("=");
            String key = item.substring(0, separatorPos);
            String value = item.substring(separatorPos + 1, item.length());
            // Keys are matched exactly and case-sensitively. Unknown keys are ignored, and a
            // repeated key keeps its last value.
            switch (key) {
                case "noncestr":
                    order.setNonceStr(value);
                    break;

                case "appid":
                    order.setAppId(value);
                    break;

                case "prepayid":
                    order.setPrepayId(value);
                    break;

                case "sign":
                    order.setSign(value);
                    break;

                case "timestamp":
                    order.setTimestamp(value);
                    break;
                case "partnerid":
                    order.setPartnerId(value);
                    break;

                case "package":
                    order.setWechatPackage(value);
                    break;

            }

        }
        order.setExtData(WX_EXT_DATA);
        return order;
    }

    @Override
    public void signContract(Activity activity, String request) {
        if (activity != null && !TextUtils.isEmpty(request)) {
            // Gson maps the JSON fields onto WeChatPayData; malformed JSON makes fromJson throw a
            // JsonSyntaxException.
            WeChatPayData data = new Gson().fromJson(request, WeChatPayData.class);

            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            req.businessType = 12;
            // The map becomes req.queryInfo, so its keys and values go to WeChat as the request's
            // query parameters.
            HashMap<String, String> map = new HashMap<>();
            map.put("appid", data.getAppid());
            map.put("contract_code", data.getContract_code());
            map.put("contract_display_account", data.getContract_display_account());
            map.put("", data.getMch_id());
            map.put("notify_url", data.getNotify_url());
            map.put("plan_id", data.getPlan_id());
            map.put("request_serial", data.getRequest_serial());
            map.put("return_app", data.getReturn_app());
            map.put("timestamp", data.getTimestamp());
            map.put("version", data.getVersion());
            map.put("sign", data.getSign());
            req.queryInfo = map;
            IWXAPI wxApi = WxApiHolder.createWxApi(activity, "");
            wxApi.sendReq(req);

        }

    }
}
