package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 聊天者信息
 */
public class ResponseTalkerInfo extends BaseResponse<DataTalkerInfoWrap> {
}
