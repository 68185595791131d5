/*
 * Adds one nested level to the classification response: a list of children of the base type, which
 * has no sonLevel of its own, so the tree stops at two levels.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

public class UGCNewClassificationResp extends UGCNewBaseClassificationResp implements BaseData {

    /**
     * 二级分类
     */
    private List<UGCNewBaseClassificationResp> sonLevel;

    public List<UGCNewBaseClassificationResp> getSonLevel() {
        return sonLevel;
    }

    public void setSonLevel(List<UGCNewBaseClassificationResp> sonLevel) {
        this.sonLevel = sonLevel;
    }
}
