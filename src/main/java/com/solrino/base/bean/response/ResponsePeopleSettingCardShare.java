/*
 * Fixes the BaseResponse payload to DataPeopleSettingCardShare, with an empty class body.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPeopleSettingCardShare;

public class ResponsePeopleSettingCardShare extends BaseResponse<DataPeopleSettingCardShare> {
}
