package com.solrino.dynamic;

import android.view.View;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;

import java.util.List;

/**
 * Base interface of pages that contains a video stream.
 */

public interface DynamicView extends BaseView {

    /**
     * Lets the page decide whether videos in the stream may start playing.
     */
    boolean canPlayVideo();
    boolean isVisibleToUser2();

    /**
     * Get the page type
     *
     * @return page type
     */
    DynamicPageType getPageType();

    /**
     * Get the page name(cn)
     *
     * @return page name
     */
    String getPageName2();

    /**
     * Indicate that data is being loaded.
     */
    void setLoading(boolean isLoad);

    /**
     * Determine whether the view is loading more data.
     */
    boolean isLoadingMore();

    /**
     * The layout type and column count let callers compute positions in multi-column lists.
     */
    int getLayoutType();

    int getLastVisiblePosition();

    int getColumnCount();

    int getItemCount();

    /**
     * Return the head view.
     */
    View getHeaderView();

    /**
     * Return the footer view.
     */
    View getFooterView();

    /**
     * Indicate that data is being refreshed.
     */
    void setRefreshing(boolean isRefresh);

    /**
     * Indicate that data has arrived.
     */
    void notifyDataChanged();

    /**
     * Determine whether there is more data.
     */
    boolean hasMore();

    /**
     * Return the video player at the given position.
     */
    StandardGSYVideoPlayer getVideoPlayer(int position);

    /**
     * Show a notice.
     */
    void showNotice(long userId, String savedText);

    /**
     * Show real-time rank information.
     */
    void showOnlineUsers(DataOnlineUserListResp userInfo);

    /**
     * Show loading view.
     */
    void showLoadingView();

    /**
     * Hide loading view.
     */
    void hideLoadingView();

    /**
     * Show empty view.
     */
    void showEmptyView();

    /**
     * Update the model data.
     */
    void updateCounts(long likecount, long commentcount);

    /**
     * Update the model data.
     */
    void updateComment(DataComment dataComment, int position);

    /**
     * Update the model data.
     */
    void updateLikeInfo(int count, long isliked, int position, boolean notify);

    /**
     * Set datasource, and notify data changed.
     */
    void setItems(List<TimelineItemResp> data);

    /**
     * Append data to the last item, and notify it changed.
     */
    void addItem(TimelineItemResp item);

    /**
     * Delete item, and notify it changed.
     */
    void removeItem(TimelineItemResp item, int position);

    /**
     * Update item, and notify it changed.
     */

    void updateItem(int position, TimelineItemResp timelineItemResp, boolean isDelay);

    /**
     * Replace item, and notify it changed.
     */
    void replaceItem(TimelineItemResp item, int position);

    /**
     * Show empty view.
     */
    void setEmptyVisible(boolean visible);
}
