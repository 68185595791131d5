/*
 * Carries one flag, show, read through isShow; it has no setter and is false by default.
 */
package com.solrino.base.bean.data;

/**
 * 是否展示新手引导
 */
public class DataCheckNewbieGuideResult implements BaseData {
    private boolean show;

    public boolean isShow() {
        return show;
    }
}
