/*
 * Groups what a PK forecast needs: the player's PK record as DataPlayerPkInfo, the user profile as
 * DataLogin, and the DataForecast itself. Each getter returns the stored reference, which is null
 * until it is set.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataGetPkForecastInfo implements BaseData {

    private DataPlayerPkInfo userPkResp;
    private DataLogin userResp;
    private DataForecast forecast;

    public DataPlayerPkInfo getUserPkResp() {
        return userPkResp;
    }

    public void setUserPkResp(DataPlayerPkInfo userPkResp) {
        this.userPkResp = userPkResp;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public DataForecast getForecast() {
        return forecast;
    }

    public void setForecast(DataForecast forecast) {
        this.forecast = forecast;
    }
}
