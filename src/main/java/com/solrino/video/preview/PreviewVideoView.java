/*
 * View contract that PreviewVideoActivity implements to show playback progress and state, loading
 * and retry, like and follow state, author info, comments, danmaku and orientation.
 */
package com.solrino.video.preview;

import com.solrino.base.BaseView;
import com.solrino.video.network.data.DataOutlinkResult;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface PreviewVideoView extends BaseView {

    /**
     * Progress uses the same units as the value given to setDuration.
     */
    void updateProgress(int progress);

    void setLikeState(boolean isLike);

    void setDuration(int duration);

    void setPlayingState(boolean isPlaying);

    void showRetryView();

    void setLoading(boolean loading);

    void onMessage(String msg);

    void onPlaybackInfo(boolean isPrepared, boolean isSuccess, String message);

    void clearDanmaku(boolean clearOnScreen);

    void addDanmaku(BaseDanmaku danmaku);

    void pauseDanmaku();

    void resumeDanmaku();

    /**
     * In PreviewVideoActivity the value is boxed and passed to the danmaku view as milliseconds.
     */
    void seekDanmaku(long currentPosition);

    void toggleDanmaku();

    void setDanmakuShown(boolean shown);

    /**
     * Unlike resumeDanmaku, this resume is skipped while the activity's danmakuPaused flag is set.
     */
    void resumeDanmakuIfAllowed();

    void toggleControls(boolean show);

    void showAuthorInfo(String avatarUrl, String nickname);

    void setPublishTime(String timeStr);

    void setFollowVisible(boolean show);

    void setFollowState(boolean isFollowed);

    void setCommentButtonVisible(boolean show);

    void showComment();

    void setCommentListEnabled(boolean enabled);

    void finish();

    DataOutlinkResult getOuterVideoInfo();

    void switchToLandscape();

    int getCurrentPosition();

}
