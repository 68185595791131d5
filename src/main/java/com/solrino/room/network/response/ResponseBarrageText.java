/*
 * Typed response wrapper whose BaseResponse payload is a BarrageText.
 */
package com.solrino.room.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.room.network.data.BarrageText;

public class ResponseBarrageText extends BaseResponse<BarrageText> {
}
