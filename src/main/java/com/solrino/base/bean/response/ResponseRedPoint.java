/*
 * Binds BaseResponse to DataRedPoint; the class body stays empty.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRedPoint;

public class ResponseRedPoint extends BaseResponse<DataRedPoint> {
}
