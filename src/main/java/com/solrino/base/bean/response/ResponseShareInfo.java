/*
 * Fixes the BaseResponse payload to DataShareInfo with an empty class body.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataShareInfo;

public class ResponseShareInfo extends BaseResponse<DataShareInfo> {
}
