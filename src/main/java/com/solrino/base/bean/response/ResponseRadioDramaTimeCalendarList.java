/*
 * Fixes the BaseResponse payload type to DataRadioDramaTimeCalendarList and declares no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioDramaTimeCalendarList;

public class ResponseRadioDramaTimeCalendarList extends BaseResponse<DataRadioDramaTimeCalendarList> {
}
