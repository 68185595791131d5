/*
 * Wraps the server's list of everyone's action statuses.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 服务端给的所有人的动作状态
 */
public class DataParadiseRoleStatusList implements BaseData {

    /**
     * Starts as an empty ArrayList, so a newly constructed instance returns an empty list rather
     * than null.
     */
    private List<DataParadiseRoleStatus> roleStatus = new ArrayList<>();

    public List<DataParadiseRoleStatus> getRoleStatus() {
        return roleStatus;
    }
}
