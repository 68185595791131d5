/*
 * Binds BaseResponse to DataIsManager, recording that type argument for reflection.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataIsManager;

public class ResponseIsManager extends BaseResponse<DataIsManager> {
}
