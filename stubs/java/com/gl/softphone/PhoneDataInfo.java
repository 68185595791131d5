/*
 * Stand-in for com.gl.softphone.PhoneDataInfo of the UGo engine SDK (proprietary, not served):
 * holds the call-quality report handed to the engine.
 */
package com.gl.softphone;

public class PhoneDataInfo {

    private String phone_data;

    public void setPhone_data(String phoneData) {
        this.phone_data = phoneData;
    }
}
