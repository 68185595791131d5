package com.solrino.room.guard;

import com.solrino.base.bean.data.DataGuardGroup;
import com.solrino.base.RefreshView;

import java.util.List;

/**
 * 守护圈列表页面
 */
public interface GuardGroupView extends RefreshView {

    /**
     * 展示
     */
    void showGuardGroups(List<DataGuardGroup> guardGroups);

}
