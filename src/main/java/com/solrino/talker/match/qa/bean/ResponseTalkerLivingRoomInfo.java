package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 聊天者正在直播的直播间id
 */
public class ResponseTalkerLivingRoomInfo extends BaseResponse<DataWrapper<Long>> {
}
