/*
 * Holds a user's noble information: an int buttonStatus, a reminder string, the user's DataLogin
 * record and an int jumpNobleId. Each value sits in a plain field with a getter and setter. The
 * int fields stay 0 and the references stay null until they are set.
 */
package com.solrino.room.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 用户贵族信息
 */
public class DataUserNobleInfo implements BaseData {

    private int buttonStatus;
    private String reminder;
    private DataLogin data;
    private int jumpNobleId;

    public int getButtonStatus() {
        return buttonStatus;
    }

    public void setButtonStatus(int buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public DataLogin getData() {
        return data;
    }

    public void setData(DataLogin data) {
        this.data = data;
    }

    public int getJumpNobleId() {
        return jumpNobleId;
    }

    public void setJumpNobleId(int jumpNobleId) {
        this.jumpNobleId = jumpNobleId;
    }
}
