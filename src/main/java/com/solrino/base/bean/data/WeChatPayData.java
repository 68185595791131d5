/*
 * Holds WeChat contract payment parameters as eleven strings in snake_case, among them appid,
 * mch_id, contract_code, plan_id, notify_url, timestamp, version and sign. Every field has only a
 * getter and is kept exactly as received.
 */
package com.solrino.base.bean.data;

/**
 * 微信签约支付参数
 */
public class WeChatPayData implements BaseData {
    private String appid;
    private String contract_code;
    private String contract_display_account;
    private String mch_id;
    private String notify_url;
    private String plan_id;
    private String request_serial;
    private String return_app;
    private String timestamp;
    private String version;
    /**
     * sign sits beside the other values as a plain string; nothing in this class computes or
     * checks it against them.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getContract_code() {
        return contract_code;
    }

    public String getContract_display_account() {
        return contract_display_account;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public String getRequest_serial() {
        return request_serial;
    }

    public String getReturn_app() {
        return return_app;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public String getSign() {
        return sign;
    }
}
