package com.solrino.person.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.person.network.data.DataAvatarDecor;

/**
 * 头像框
 */
public class ResponseDataAvatarDecor extends BaseResponse<DataAvatarDecor> {
}
