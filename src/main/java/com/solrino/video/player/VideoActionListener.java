/*
 * Gathers callbacks for content clicks, like toggles, refresh, player attachment, data binding,
 * and playback progress or seek requests.
 */
package com.solrino.video.player;

import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;

public interface VideoActionListener {
    void onContentClick(DataHomeVideoContent content, int position);
    void onTimelineItemClick(int position, TimelineItemResp item);
    void onVideoLikeChanged(BaseVideoData content, int position);
    void onContentLikeChanged(DataHomeVideoContent content, int position);
    void onRefresh();
    /**
     * Hands over the StandardGSYVideoPlayer now tied to a position; the qualified name duplicates
     * the import.
     */
    void onPlayerAttached(int position, com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer player);
    void onVideoBound(BaseVideoData content);
    void onVideoBoundAt(BaseVideoData content, int position);
    void onProgressUpdate(long ms);

    /**
     * Carries the seek target twice, as milliseconds and as a percent, unlike onProgressUpdate's
     * milliseconds alone.
     */
    void onSeekRequested(long positionMs, int percent);

    /** 内容更新 */
    void onContentUpdated(int position, DataHomeVideoContent content);
}
