package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataStoryTemplate;

/**
 * 获取故事人设模板
 */

public class ResponseStoryTemplate extends BaseResponse<DataStoryTemplate> {
}
