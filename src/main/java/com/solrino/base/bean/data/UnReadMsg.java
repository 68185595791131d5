package com.solrino.base.bean.data;

public class UnReadMsg implements BaseData {
    private int personalMsgCount;

    public int getPersonalMsgCount() {
        return personalMsgCount;
    }
}
