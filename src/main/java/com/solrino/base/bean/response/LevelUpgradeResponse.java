/*
 * Wraps level-upgrade data as the response body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.LevelUpgradeData;

/**
 * 等级升级返回信息包装类
 */

public class LevelUpgradeResponse extends BaseResponse<LevelUpgradeData> {
    @Override
    public String toString() {
        return super.toString();
    }
}
