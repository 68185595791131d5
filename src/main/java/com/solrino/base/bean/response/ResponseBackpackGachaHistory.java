package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataBackpackGachaHistoryList;

/**
 *
 * 功能：背包扭蛋机抽取记录返回包装类
 *
 */

public class ResponseBackpackGachaHistory extends BaseResponse<DataBackpackGachaHistoryList> {
}
