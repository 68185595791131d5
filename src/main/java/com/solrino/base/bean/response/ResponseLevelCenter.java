/*
 * Fixes the BaseResponse payload type to DataLevelCenter and inherits everything unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataLevelCenter;

public class ResponseLevelCenter extends BaseResponse<DataLevelCenter> {
}
