/*
 * Carries what entering a garden returns: its scene info, the entry key and every role's action
 * status.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataParadiseEnterInfo implements BaseData {

    /**
     * 花园信息：花园大背景  imRoom_id
     */
    private DataParadiseInfo squareInfo;

    /**
     * 进入房间鉴权key
     */
    private String entryKey;

    /**
     * 所有人的动作状态
     */
    private List<DataParadiseRoleStatus> roleStatus;

    /**
     * Reads squareInfo; the getter name does not match the field name.
     */
    public DataParadiseInfo getParadiseInfo() {
        return squareInfo;
    }

    public String getEntryKey() {
        return entryKey;
    }

    /**
     * Returned as stored, with no empty-list default, so it is null when unset.
     */
    public List<DataParadiseRoleStatus> getRoleStatus() {
        return roleStatus;
    }
}
