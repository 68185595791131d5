/*
 * Specialises BaseResponse for a PrivateMsgUserInfo payload and adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.PrivateMsgUserInfo;

public class ResponsePrivateMsgUserInfo extends BaseResponse<PrivateMsgUserInfo> {
}
