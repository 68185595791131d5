/*
 * Extends a category record with two int values: a flag saying whether the materials in it need
 * sorting, and a business type.
 */
package com.solrino.makeface.bean;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.unitydata.UGCClassificationResp;

/**
 * 素材分类信息数据
 */
public class UGCNewBaseClassificationResp extends UGCClassificationResp
        implements BaseData {
    /**
     * Defaults to 0, meaning no sorting, until it is set.
     */
    private int hasSort;//是否需要素材排序 0:否  1:是
    /**
     * No values are defined here; the int is stored and returned unchanged.
     */
    private int bizType;//素材业务类型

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
