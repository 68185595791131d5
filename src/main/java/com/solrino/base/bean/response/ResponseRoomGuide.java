/*
 * Fixes the BaseResponse payload to DataRoomGuide; the subclass only fixes that type.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRoomGuide;

public class ResponseRoomGuide extends BaseResponse<DataRoomGuide> {
}
