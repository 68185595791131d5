package com.solrino.base.bean.data;

public class DataCheckNewbieGuideResult implements BaseData {
    private boolean show;

    public boolean isShow() {
        return show;
    }
}
