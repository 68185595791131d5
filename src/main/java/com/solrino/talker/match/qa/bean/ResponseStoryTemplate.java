package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 剧本模版
 */
public class ResponseStoryTemplate extends BaseResponse<DataStoryTemplate> {
}
