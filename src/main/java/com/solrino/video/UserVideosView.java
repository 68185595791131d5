/*
 * Screen contract for a user's video list, through which a presenter pushes loaded videos, the
 * current page index, pull-to-refresh and empty states, follow results, a total count and response
 * error codes.
 */
package com.solrino.video;

import com.solrino.base.BaseView;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public interface UserVideosView extends BaseView {
    /**
     * 显示视频列表
     *
     * @param dataGroupInfo
     */
    void showUserVideos(List<TimelineItemResp> dataGroupInfo);

    /**
     * 显示当前请求的页面
     *
     * @param pageIndex
     */
    void showPageIndex(int pageIndex);

    /**
     * 设置下拉刷新状态
     *
     * @param isVisible
     */
    void setRefreshing(boolean isVisible);

    void showFollowResult(boolean isCancel, int position);

    /**
     * 设置页面显示空白状态
     */
    void setEmptyVisible(boolean isVisible);

    void showTotalCount(int total);

    /**
     * 显示没有数据
     */
    void showEmptyUserVideos();

    void showErrorCode(int responseCode);
}
