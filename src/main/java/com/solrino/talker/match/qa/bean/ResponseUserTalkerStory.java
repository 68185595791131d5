package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 用户的聊天者剧本
 */
public class ResponseUserTalkerStory extends BaseResponse<Data3dHomeListItemInfo> {
}
