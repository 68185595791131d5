/*
 * Binds BaseResponse to the general BaseData type, declaring no members here.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.BaseData;

public class ResponseMoreAnchorRankList extends BaseResponse<BaseData> {
}
