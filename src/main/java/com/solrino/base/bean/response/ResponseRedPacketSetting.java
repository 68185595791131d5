/*
 * Fixes the BaseResponse payload to DataRedPacketSetting, declaring nothing further.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRedPacketSetting;

public class ResponseRedPacketSetting extends BaseResponse<DataRedPacketSetting> {
}
