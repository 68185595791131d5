/*
 * Wraps the pendant's list of sent red packet info; the getter returns the stored ArrayList
 * itself, not a copy.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

/**
 * 直播间挂件状态
 */
public class PendantState implements BaseData {
    private ArrayList<DataRedPacketInfo> sendRedPacketInfoList;

    public ArrayList<DataRedPacketInfo> getSendRedPacketInfoList() {
        return sendRedPacketInfoList;
    }
}
