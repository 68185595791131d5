/*
 * Collects device and app details for log reporting. These are the app id and version, OS name,
 * version and unlock string, IMEI, model, resolution, a numeric network type, network supplier, IP
 * and app supplier. Every field is assigned through its own setter, one at a time, and none has a
 * getter here.
 */
package com.solrino.base.bean.data;

/**
 * 日志上报的设备与应用信息
 */
public class DataLogcenterI implements BaseData {
    private String app_id;
    private String app_version;
    private String os;
    private String os_version;
    private String os_unlock;
    /**
     * Stored exactly as given, with no format check.
     */
    private String imei;
    private String model;
    private String resolution;
    /**
     * The only non-string field; the network type is held as an int code that defaults to 0.
     */
    private int network_type;
    private String network_supplier;
    private String ip;
    private String app_supplier;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setOs_unlock(String os_unlock) {
        this.os_unlock = os_unlock;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setNetwork_type(int network_type) {
        this.network_type = network_type;
    }

    public void setNetwork_supplier(String network_supplier) {
        this.network_supplier = network_supplier;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setApp_supplier(String app_supplier) {
        this.app_supplier = app_supplier;
    }
}
