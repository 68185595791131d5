/*
 * Binds BaseResponse to the general BaseData type and declares nothing of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.BaseData;

public class ResponseGuideGroup extends BaseResponse<BaseData> {
}
