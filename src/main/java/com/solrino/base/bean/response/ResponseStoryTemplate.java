package com.solrino.base.bean.response;

import com.solrino.talker.match.qa.bean.DataStoryTemplate;

/**
 * 获取故事人设模板
 */

public class ResponseStoryTemplate extends BaseResponse<DataStoryTemplate> {
}
