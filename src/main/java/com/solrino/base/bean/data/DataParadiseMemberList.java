/*
 * Wraps the online member list; getOnlineList returns the stored list without copying, possibly
 * null.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * im在线人员列表
 */
public class DataParadiseMemberList implements BaseData {

    private List<DataParadiseMember> onlineList;

    public List<DataParadiseMember> getOnlineList() {
        return onlineList;
    }
}
