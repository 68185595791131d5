/*
 * Fixes the BaseResponse payload type to DataMediaAdd, keeping the class body empty.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMediaAdd;

public class ResponseMediaAdd extends BaseResponse<DataMediaAdd> {
}
