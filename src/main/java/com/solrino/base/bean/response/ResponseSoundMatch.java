/*
 * Fixes the BaseResponse payload type to DataSoundMatch and adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataSoundMatch;

public class ResponseSoundMatch extends BaseResponse<DataSoundMatch> {
}
