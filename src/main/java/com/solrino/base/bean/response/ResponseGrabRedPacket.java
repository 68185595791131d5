/*
 * Fixes the BaseResponse payload to DataGrabRedPacket and declares no members here.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGrabRedPacket;

public class ResponseGrabRedPacket extends BaseResponse<DataGrabRedPacket> {
}
