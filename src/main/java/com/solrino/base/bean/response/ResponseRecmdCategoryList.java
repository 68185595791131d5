/*
 * Binds BaseResponse to DataRecmdCategoryList, declaring no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRecmdCategoryList;

public class ResponseRecmdCategoryList extends BaseResponse<DataRecmdCategoryList> {
}
