package com.solrino.video;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCreateVideoReward;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLike;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.video.network.data.DataAnimeVideoList;

import java.util.List;

/**
 * View contract for the video detail page; methods with a position argument address one item of
 * its paged list.
 */
public interface VideoDetailView extends BaseView {
    /**
     * 更新点赞数
     *
     * @param count
     */
    void showPraiseCount(int count);

    /**
     * 没有数据需显示空白页
     */
    void showEmptyState();

    /**
     * 更新评论数
     *
     * @param count
     */
    void showCommentCount(int count);

    /**
     * 显示喜欢的状态
     *
     * @param count
     */
    void showLikeState(int count, boolean isTrue, int total);

    /**
     * 更新收藏数
     *
     * @param count
     */
    void showCollectCount(int count);

    /**
     * 显示投币数
     *
     * @param count
     */
    void showRewardCount(int count);

    /**
     * 显示更新浏览次数
     *
     * @param count
     */
    void showViewCount(int count);

    /**
     * Takes a bare count with no stated meaning, unlike the specific count setters above.
     */
    void updateCount(int count);

    /**
     * 显示评论列表
     *
     * @param data
     */
    void showComments(List<DataComment> data, int total);

    /**
     * 设置正在加载状态
     *
     * @param isLoading
     */
    void setLoading(boolean isLoading);

    /**
     * 滑动到顶部
     */
    void scrollToTop();

    /**
     * 显示推荐列表
     *
     * @param videoId
     * @param videoName
     */
    void showRecommendList(List<BaseVideoData> videoId, List<TimelineItemResp> videoName, boolean lastState, boolean isLoadCache);

    /**
     * 展示影视作品列表
     *
     * @param videoList
     * @param result
     */
    void showAnimeVideos(DataAnimeVideoList videoList, int result);

    /**
     * 系统级错误
     */
    void showRetry();

    /**
     * 更新转发数
     *
     * @param count
     */
    void showShareCount(int count);

    /**
     * 显示视频的播放状态
     *
     * @param autoPlayNext
     */
    void showPlayState(final int position, boolean isStart, boolean autoPlayNext);

    /**
     * 关注状态显示
     *
     * @param isTrue
     */
    void showFollowState(int position, boolean isTrue);

    /**
     * 添加评论
     *
     * @param comment
     */
    void updateComment(int position, DataComment comment);

    /**
     * 显示网络异常
     */
    void showNetworkError();

    /**
     * 显示视频ID
     *
     * @param id
     */
    void showVideoId(long id);

    /**
     * 获取评论列表
     */
    List<DataComment> getComments();

    /**
     * 显示点赞的结果
     *
     * @param isCancel
     */
    void showLikeResult(int position, boolean isCancel, int broadLikeCount, DataLike data);

    /**
     * 显示打赏的结果
     *
     * @param data
     */
    void showRewardResult(DataCreateVideoReward data, int result, int count);

    /**
     * 评论回复列表显示
     *
     * @param currentItemPosition
     * @param dataList
     */
    void showTimelineItems(int currentItemPosition, List<TimelineItemResp> dataList);

    /**
     * Replaces the content shown at currentPosition with fresh data for that item.
     */
    void updateVideoContent(int currentPosition, DataHomeVideoContent dataHomeVideoContent);

    /**
     * 评论回复列表更新
     *
     * @param currentItemPosition
     * @param timelineItemResp
     */
    void updateTimelineItem(int currentItemPosition, TimelineItemResp timelineItemResp);

    /**
     * Attaches a player to the item at that position so playback follows the current page.
     */
    void bindPlayer(int currentItemPosition, StandardGSYVideoPlayer player);

    /**
     * 清空评论列表
     */
    void clearComments();

    /**
     * 隐藏评论列表
     */
    void hideComments();

    /**
     * 评论列表是否显示
     */
    boolean isCommentsShown();

    /**
     * Reloads the whole detail page, not a single item.
     */
    void refreshDetail();

    /**
     * Refreshes only the share count of the item at that position.
     */
    void updateShareCount(int currentItemPosition, DataHomeVideoContent dataHomeVideoContent);

    /**
     * 状态显示
     * @param status
     */
    void showStatusCount(int status);

    /**
     * Follower total, separate from showFollowState, which sets the follow button for one item.
     */
    void showFollowCount(int count);

    /**显示加载中*/
    void showLoadingDialog();

    /**隐藏加载中*/
    void hideLoadingDialog();
}
