/*
 * Wraps DataAuthCode, which has no import and so resolves within this package.
 */
package com.solrino.base.bean.response;

public class ResponseAuthCode extends BaseResponse<DataAuthCode>{
}
