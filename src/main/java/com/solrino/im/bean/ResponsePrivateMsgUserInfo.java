package com.solrino.im.bean;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 私聊聊天用户信息
 */

public class ResponsePrivateMsgUserInfo extends BaseResponse<PrivateMsgUserInfo> {
}
