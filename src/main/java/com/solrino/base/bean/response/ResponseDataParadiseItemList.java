/*
 * Binds BaseResponse to DataParadiseItemList and adds no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataParadiseItemList;

public class ResponseDataParadiseItemList extends BaseResponse<DataParadiseItemList> {
}
