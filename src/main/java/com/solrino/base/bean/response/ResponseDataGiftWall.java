/*
 * Binds BaseResponse to DataGiftWall and adds no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGiftWall;

public class ResponseDataGiftWall extends BaseResponse<DataGiftWall> {
}
