package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 更新位置后返回的位置信息
 */
public class ResponseLocationData extends BaseResponse<LocationData> {
}
