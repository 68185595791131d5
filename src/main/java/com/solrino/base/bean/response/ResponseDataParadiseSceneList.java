/*
 * Binds BaseResponse to DataParadiseSceneList as its payload type, with no added members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataParadiseSceneList;

public class ResponseDataParadiseSceneList extends BaseResponse<DataParadiseSceneList> {
}
