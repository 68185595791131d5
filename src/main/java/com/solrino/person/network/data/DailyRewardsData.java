/*
 * Holds the reward lines of the daily check-in gift, one string per reward.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

/**
 * 签到礼包奖励：每一项是一条奖励文案
 */
public class DailyRewardsData implements BaseData {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
