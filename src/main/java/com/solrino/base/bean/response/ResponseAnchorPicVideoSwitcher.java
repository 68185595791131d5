/*
 * Wraps DataAnchorPicVideoSwitcherStatus as the body; toString defers to BaseResponse unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAnchorPicVideoSwitcherStatus;

/**
 * 图片视频自动切换开关返回
 */

public class ResponseAnchorPicVideoSwitcher extends BaseResponse<DataAnchorPicVideoSwitcherStatus>{
    @Override
    public String toString() {
        return super.toString();
    }
}
