/*
 * Fixes the BaseResponse payload type to DataPassword with no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPassword;

public class ResponsePassword extends BaseResponse<DataPassword> {
}
