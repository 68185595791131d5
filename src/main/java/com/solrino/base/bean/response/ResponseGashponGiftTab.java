/*
 * Binds BaseResponse to DataGashponGiftList; the subclass only fixes that type argument.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGashponGiftList;

public class ResponseGashponGiftTab extends BaseResponse<DataGashponGiftList> {
}
