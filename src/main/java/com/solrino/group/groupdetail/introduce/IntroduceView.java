package com.solrino.group.groupdetail.introduce;

import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.BaseView;

/**
 * 简介页视图
 */
public interface IntroduceView extends BaseView {

    /**
     * 显示空数据
     */
    void showEmptyView();

    /**
     * 展示简介信息
     * @param groupIpDetail
     */
    void showIntroduce(DataInfoIpDetail groupIpDetail);

    /**
     * 通知宿主Activity
     */
    void notifyHostRefresh();

}
