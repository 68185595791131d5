package com.solrino.helper;

/**
 * Holds the device description (brand and model) that goes with the play service's reports.
 */
public class DeviceInfoReporter {

    private static final DeviceInfoReporter INSTANCE = new DeviceInfoReporter();

    private volatile String deviceInfo;

    private DeviceInfoReporter() {
    }

    public static DeviceInfoReporter getInstance() {
        return INSTANCE;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
