package com.solrino.room.guard;

import com.solrino.base.BaseView;

/**
 * 跳转守护圈页需要实现的接口
 */
public interface GuardianGroupCallback extends BaseView {
    /**
     * 展示守护圈更新状态
     */
    void showGuardGroupUpdate();
}
