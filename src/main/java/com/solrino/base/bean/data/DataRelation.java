/*
 * Follow relation holding one flag; isFollow() returns false when it is unset.
 */
package com.solrino.base.bean.data;

/**
 * 关注关系
 */
public class DataRelation implements BaseData {
    private boolean follow;

    public boolean isFollow() {
        return follow;
    }
}
