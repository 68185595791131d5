/*
 * Groups a garden's whitelist flag, its online counts and its scene info under one response
 * object, with getters only, so values arrive only through deserialization or reflection.
 */
package com.solrino.base.bean.data;

public class DataParadise implements BaseData {

    /**
     * 花园是否开放 是否在灰度名单里面
     */
    private boolean isInWhiteList;
    /**
     * 花园在线人数 房间总容量
     */
    private OnlineInfo onlineInfo;
    /**
     * 花园信息：大背景  入口信息
     */
    private DataParadiseInfo squareInfo;

    private long createTime;
    private long updateTime;

    public boolean isInWhiteList() {
        return isInWhiteList;
    }

    public OnlineInfo getOnlineInfo() {
        return onlineInfo;
    }

    /**
     * Returns the field named squareInfo, so field-based serializers use that name, not this
     * getter's.
     */
    public DataParadiseInfo getParadiseInfo() {
        return squareInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * As a non-static inner class, each OnlineInfo holds a reference to an enclosing DataParadise
     * instance.
     */
    public class OnlineInfo {
        /**
         * 在线人数
         */
        private int curNum;
        /**
         * 房间总容量
         */
        private int maxNum;

        public int getCurNum() {
            return curNum;
        }

        public int getMaxNum() {
            return maxNum;
        }
    }
}
