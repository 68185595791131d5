package com.solrino.base.bean.response;

import com.solrino.base.bean.data.Data3dHomeListItemInfo;

/**
 * 聊天者基本信息返回包装类
 */
public class ResponseUserTalkerStory extends BaseResponse<Data3dHomeListItemInfo> {
}
