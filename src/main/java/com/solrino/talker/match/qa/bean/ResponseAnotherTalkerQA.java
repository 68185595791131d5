package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 获取当前创作者本部作品下对话中配音里需要再次收录语音的台词
 */
public class ResponseAnotherTalkerQA extends BaseResponse<DataWrapper<TalkerQA>> {
}
