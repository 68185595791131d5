/*
 * Binds BaseResponse to DataParadiseRoleStatusList; the subclass body stays empty.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataParadiseRoleStatusList;

public class ResponseParadiseRoleStatusList extends BaseResponse<DataParadiseRoleStatusList> {
}
