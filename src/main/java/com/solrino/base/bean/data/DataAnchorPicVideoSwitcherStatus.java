/*
 * Holds a single boolean status, with a getter and no setter.
 */
package com.solrino.base.bean.data;

/**
 * 主播图片/视频展示开关状态
 */
public class DataAnchorPicVideoSwitcherStatus implements BaseData {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
