/*
 * Holds the fields of one WeChat pay order as parsed from a server order string. WechatPayProvider
 * copies these fields one by one into the SDK's PayReq before sending it. All fields are strings,
 * set and read only through the accessors. The class is Serializable, so an order can be passed
 * where Java serialization is used.
 */
package com.solrino.live.thirdplatform.pay.wechat;

import java.io.Serializable;

public class WechatPayOrder implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized orders fail to deserialize.
     */
    private static final long serialVersionUID = 4934595622446107301L;

    private String appid;
    private String noncestr;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;
    /**
     * Filled from the order string's package key.
     */
    private String wechatPackage;
    /**
     * Never taken from the order string; parseOrder always sets it to a fixed marker.
     */
    private String extData;

    public String getAppId() {
        return appid;
    }

    public void setAppId(String appid) {
        this.appid = appid;
    }

    public String getNonceStr() {
        return noncestr;
    }

    public void setNonceStr(String nonceStr) {
        this.noncestr = nonceStr;
    }

    public String getWechatPackage() {
        return wechatPackage;
    }

    public void setWechatPackage(String aPackage) {
        this.wechatPackage = aPackage;
    }

    public String getPartnerId() {
        return partnerid;
    }

    public void setPartnerId(String partnerId) {
        this.partnerid = partnerId;
    }

    public String getPrepayId() {
        return prepayid;
    }

    public void setPrepayId(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    @Override
    public String toString() {
        return "WechatPayOrder{" +
                "appid='" + appid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", wechatPackage='" + wechatPackage + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp +
                extData + '\'' +
                '}';
    }

    /**
     * Exposes the serialization id constant to other code.
     */
    public static long getSerialVersionUid() {
        return serialVersionUID;
    }

}
