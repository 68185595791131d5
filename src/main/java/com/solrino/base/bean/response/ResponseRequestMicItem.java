/*
 * Binds BaseResponse to DataRequestMicItemBean, recording that type argument for reflection.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRequestMicItemBean;

public class ResponseRequestMicItem extends BaseResponse<DataRequestMicItemBean> {
}
