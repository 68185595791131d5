/*
 * Binds BaseResponse to DataStoryContentItemBean, the single-item counterpart of
 * DataStoryContentListBean.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataStoryContentItemBean;

public class ResponseStoryContentItemInfo extends BaseResponse<DataStoryContentItemBean> {
}
