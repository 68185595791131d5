/*
 * Binds BaseResponse to DataParadiseEnterInfo, recording that type argument for reflection.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataParadiseEnterInfo;

public class ResponseParadiseEnterInfo extends BaseResponse<DataParadiseEnterInfo> {
}
