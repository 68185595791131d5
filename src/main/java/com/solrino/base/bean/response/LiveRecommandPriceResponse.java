/*
 * Wraps LiveRecommandPriceData as the body; toString adds nothing beyond BaseResponse's output.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.LiveRecommandPriceData;

/**
 *
 * 开播推荐-礼物返回类
 *
 */
public class LiveRecommandPriceResponse extends BaseResponse<LiveRecommandPriceData> {
    @Override
    public String toString() {
        return super.toString();
    }
}
