package com.solrino.group.timeline;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * 时间轴
 */
public interface TimelineView extends BaseView {

    /**
     * 显示公会信息
     * @param group 公会信息
     */
    void showGroup(DataGroup group);

    /**
     * 显示时间轴
     * @param data 时间轴数据
     */
    void showTimeline(TimelineItemResp data);

    /**
     * 显示视频标签
     * @param tags 视频标签
     */
    void showTags(List<DataTag> tags);

    /**
     * 设置刷新状态
     */
    void setRefreshing(boolean refresh);

    /**
     * 获取黑屏信息
     */
    DataLocalBlackScene getBlackScene();

    /**
     * 显示空页面
     */
    void showEmpty(boolean st);

    /**
     * 显示错误页面
     */
    void showError(boolean st);

    /**
     * 显示加载页面
     */
    void showLoading(boolean st);

    /**
     * 显示内容
     *
     * loadDynamicInfo 收到成功的数据时展示，失败时隐藏
     */
    void showContent(boolean b);

    /**
     * 刷新时间轴
     */
    void refreshTimeline();
}
