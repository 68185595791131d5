package com.solrino.base.bean.data;

import java.util.ArrayList;

public class PendantState implements BaseData {
    private ArrayList<DataRedPacketInfo> sendRedPacketInfoList;

    public ArrayList<DataRedPacketInfo> getSendRedPacketInfoList() {
        return sendRedPacketInfoList;
    }
}
