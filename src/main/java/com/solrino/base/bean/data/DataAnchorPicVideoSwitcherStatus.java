package com.solrino.base.bean.data;

public class DataAnchorPicVideoSwitcherStatus implements BaseData {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
