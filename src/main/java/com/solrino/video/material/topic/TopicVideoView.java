/*
 * Methods through which the presenter drives the topic video screen: danmaku control, like, follow
 * and author display, playback controls and progress, loading and retry, the comment list,
 * orientation and outer-link info. TopicVideoActivity implements it.
 */
package com.solrino.video.material.topic;

import com.solrino.base.BaseView;
import com.solrino.video.network.data.DataOutlinkResult;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface TopicVideoView extends BaseView {
    void addDanmaku(BaseDanmaku danmaku);

    void seekDanmaku(long time);

    void startDanmaku();

    void resumeDanmaku();

    void resumeDanmakuIfNotPaused();

    void setDanmakuEnabled(boolean enabled);

    void toggleDanmaku();

    void setLikeState(boolean like);

    void showControls(boolean show);

    void updateProgress(int position);

    void setTotalDuration(int duration);

    void setPlayingState(boolean playing);

    void showRetry();

    void showLoading(boolean showLoading);

    void setTitle(String title);

    void showAuthor(String headPortraitUrl, String nickname);

    void setPublishTime(String publishTimeText);

    void setFollowVisible(boolean visible);

    void setFollowState(boolean followed);

    void onVideoStateChanged(boolean playEnd, boolean prepared, String message);

    void showCommentList();

    void setCommentListEnabled(boolean enabled);

    void setCommentVisible(boolean visible);

    void requestLandscape();

    DataOutlinkResult getOuterVideoInfo();

    /**
     * The activity satisfies this with its own overridden finish(), which also plays the closing
     * slide.
     */
    void finish();
}
