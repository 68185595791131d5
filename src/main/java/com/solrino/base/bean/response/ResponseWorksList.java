/*
 * Concrete BaseResponse whose type parameter is DataWorksList.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataWorksList;

public class ResponseWorksList extends BaseResponse<DataWorksList> {
}
