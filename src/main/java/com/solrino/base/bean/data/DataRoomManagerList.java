/*
 * Wraps the room manager list as DataLogin entries; the list is read-only and null until filled.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;
import java.util.List;

/**
 * 直播间管理员列表
 */
public class DataRoomManagerList implements BaseData {
    private List<DataLogin> data;

    public List<DataLogin> getData() {
        return data;
    }
}
