/*
 * Binds BaseResponse to a DataRadioBackGroundList payload; its toString override only returns the
 * parent's result.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioBackGroundList;

/**
 * 节目或者广播剧背景列表
 */
public class ResponseRadioBackGroundList extends BaseResponse<DataRadioBackGroundList> {
    @Override
    public String toString() {
        return super.toString();
    }
}
