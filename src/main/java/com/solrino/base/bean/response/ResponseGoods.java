/*
 * Binds BaseResponse to DataGoodsList; the subclass adds nothing beyond the type argument.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGoodsList;

public class ResponseGoods extends BaseResponse<DataGoodsList> {
}
