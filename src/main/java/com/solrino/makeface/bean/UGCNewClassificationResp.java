/*
 * Adds a child list to the base category record. The children are typed as the base class, which
 * has no child list of its own, so the type allows only two levels.
 */
package com.solrino.makeface.bean;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

/**
 * 素材分类信息数据
 */
public class UGCNewClassificationResp extends UGCNewBaseClassificationResp
        implements BaseData {
    //子分类
    private List<UGCNewBaseClassificationResp> sonLevel;

    public List<UGCNewBaseClassificationResp> getSonLevel() {
        return sonLevel;
    }

    public void setSonLevel(List<UGCNewBaseClassificationResp> sonLevel) {
        this.sonLevel = sonLevel;
    }
}
