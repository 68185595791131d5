package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 小说的章节列表
 */
public class ResponseQaItemList extends BaseResponse<DataQaList> {
}
