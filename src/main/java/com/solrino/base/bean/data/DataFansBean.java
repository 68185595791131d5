/*
 * Pairs a DataLogin user with a follow flag, and equality depends on the user's uid alone.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataFansBean implements BaseData {
    private DataLogin user;

    public DataLogin getUser() {
        return user;
    }

    public void setUser(DataLogin user) {
        this.user = user;
    }

    private boolean follow;

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    /**
     * Two beans are equal only when both users are non-null, both uids are non-zero and the uids
     * match; the follow flag is ignored. A bean whose user is null or has uid 0 equals no bean,
     * itself included. Because of the exact class check, a subclass instance never equals a
     * DataFansBean.
     */
    @Override
    public boolean equals(Object object) {
        Class<DataFansBean> clazz = DataFansBean.class;
        if (clazz != object.getClass()) {
            return false;
        }
        DataFansBean fansListBean = (DataFansBean) object;
        if (fansListBean.user != null
                && fansListBean.user.getUid() != 0
                && this.getUser() != null
                && getUser().getUid() != 0
                && fansListBean.user.getUid() == this.getUser().getUid()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "DataFansBean{" +
                "user=" + user +
                ", follow=" + follow +
                '}';
    }
}
