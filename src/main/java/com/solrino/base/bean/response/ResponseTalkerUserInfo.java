/*
 * Binds BaseResponse to RespTalkerUserInfo, which is referenced here without any import.
 */
package com.solrino.base.bean.response;


public class ResponseTalkerUserInfo extends BaseResponse<RespTalkerUserInfo> {
}
