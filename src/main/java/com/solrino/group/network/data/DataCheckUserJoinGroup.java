/*
 * Carries one user's join status flag for a group and turns it into a boolean.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;

public class DataCheckUserJoinGroup implements BaseData {
    //  0-未加入,1-已加入
    private int isJoin;

    private final int IS_JOIN = 1;

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    /**
     * Returns true only for the value 1; 0, which is the field's default, and any other code give
     * false.
     */
    public boolean isJoinGroup() {
        return isJoin == IS_JOIN;
    }
}
