/*
 * Binds BaseResponse to DataStoryContentListBean, the list counterpart of
 * DataStoryContentItemBean.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataStoryContentListBean;

public class ResponseStoryContentList extends BaseResponse<DataStoryContentListBean> {
}
