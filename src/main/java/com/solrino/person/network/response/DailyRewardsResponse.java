/*
 * Response type whose payload is DailyRewardsData, fixed through BaseResponse's type parameter;
 * toString just delegates to the parent.
 */
package com.solrino.person.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.person.network.data.DailyRewardsData;

/**
 * 获取签到信息-response
 */
public class DailyRewardsResponse extends BaseResponse<DailyRewardsData> {

    @Override
    public String toString() {
        return super.toString();
    }
}
