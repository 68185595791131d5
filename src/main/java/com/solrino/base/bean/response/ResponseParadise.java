/*
 * Fixes the BaseResponse payload type to DataParadise and adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataParadise;

public class ResponseParadise extends BaseResponse<DataParadise> {
}
