/*
 * Adds the PK player's info to the lottie animation data, next to all the inherited fields;
 * parsing or setDataPlayerPkInfo can fill it.
 */
package com.solrino.room.bean;

import com.solrino.base.bean.data.DataPlayerPkInfo;

/**
 * PK段位升级动画的数据，带PK玩家信息.
 */
public class DataRoomPKLottieAnim extends DataRoomLottieAnim {

    private DataPlayerPkInfo dataPlayerPkInfo;

    public DataPlayerPkInfo getDataPlayerPkInfo() {
        return dataPlayerPkInfo;
    }

    public void setDataPlayerPkInfo(DataPlayerPkInfo dataPlayerPkInfo) {
        this.dataPlayerPkInfo = dataPlayerPkInfo;
    }
}
