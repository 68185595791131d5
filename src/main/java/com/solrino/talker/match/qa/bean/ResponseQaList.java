package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 章节下的全部对话
 */
public class ResponseQaList extends BaseResponse<DataQaListBean> {
}
