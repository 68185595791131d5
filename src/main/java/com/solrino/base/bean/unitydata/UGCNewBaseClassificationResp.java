/*
 * Extends the base classification response with two int fields, hasSort and bizType, exposed
 * through plain getters and setters with no validation or defaults beyond 0.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;

public class UGCNewBaseClassificationResp extends UGCClassificationResp implements BaseData {
    private int hasSort;
    private int bizType;

    public int getHasSort() {
        return hasSort;
    }

    public void setHasSort(int hasSort) {
        this.hasSort = hasSort;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }
}
