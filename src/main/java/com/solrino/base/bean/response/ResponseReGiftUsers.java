/*
 * Fixes the BaseResponse payload to DataReGiftUsers, with everything inherited unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataReGiftUsers;

public class ResponseReGiftUsers extends BaseResponse<DataReGiftUsers> {
}
