/*
 * Wraps DataBackpackGachagoList as the body; toString defers to BaseResponse unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataBackpackGachagoList;

/**
 *
 * 功能：返回背包扭蛋机列表返回包装类
 *
 */

public class ResponseBackpackGachaGo extends BaseResponse<DataBackpackGachagoList>{
    @Override
    public String toString() {
        return super.toString();
    }
}
