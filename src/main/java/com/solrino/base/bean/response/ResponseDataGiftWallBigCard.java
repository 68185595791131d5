/*
 * Binds BaseResponse to DataGiftWallBigCard and adds no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGiftWallBigCard;

public class ResponseDataGiftWallBigCard extends BaseResponse<DataGiftWallBigCard> {
}
