/*
 * Fixes the BaseResponse payload type to DataIsForbid and keeps the class body empty.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataIsForbid;

public class ResponseIsForbid extends BaseResponse<DataIsForbid> {
}
