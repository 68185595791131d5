package com.solrino.base.bean.data;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 数  据：创建声音奖励
 */

public class ResponseCreateAudioReward extends BaseResponse<DataCreateAudioReward> {
}
