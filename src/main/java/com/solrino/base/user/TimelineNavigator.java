/*
 * Declares timeline navigation and audio playback: opening timeline pages and items, audio pages,
 * URLs and sound recording, playback control and state queries, and player callback registration
 * with matching add and remove. Every member is abstract.
 */
package com.solrino.base.user;

import android.app.Activity;
import android.content.Context;

import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataLocalAudioBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.dynamic.DynamicPageType;

public interface TimelineNavigator {


    void openTimeline();

    void openTimelineDetail(long id, String source);

    void openTimelineItem(Activity activity, TimelineItemResp itemResp, long timelineId, DynamicPageType pageType, int itemViewType, int from, int clickType, boolean clickComment);

    void openTimelineHome(Context context);

    void openAudio(Context context, DataAudioResp dataAudioResp);

    void openLocalAudio(Context context, DataLocalAudioBlackScene audioBlackScene);

    void openTimelinePosition(Context context, TimelineItemResp response, int position);

    void openTimelineType(Context context, TimelineItemResp response, DynamicPageType dynamicPageType, int intValue, int pageSize);

    /**
     * Each callback added here is paired with removePlayerCallback; the interface does not fix
     * whether adding the same callback twice registers it twice.
     */
    void addPlayerCallback(PlayerCallback callback);

    void openUrl(String url);

    boolean isPlaying(long timelineId);

    void stopPlayer();

    void removePlayerCallback(PlayerCallback callback);

    int getPlayerState();

    /**
     * getPlayerPosition and getCurrentPosition both take no arguments and return a long.
     */
    long getPlayerPosition();

    long getCurrentPosition();

    String getStreamName();

    void launchAudioComment(Context context, TimelineItemResp timelineItemResp, long id, DynamicPageType dynamicPageType, int type, int type2, int type3, boolean flag);

    void openSoundRecord(Context context);

    /**
     * playAudio has three overloads: a local DataLocalAudioBlackScene, a TimelineItemResp with a
     * page type and two ints, or a TimelineItemResp with one int.
     */
    void playAudio(Context context, DataLocalAudioBlackScene dataLocalAudioBlackScene);

    void playAudio(Context context, TimelineItemResp timelineItemResp, DynamicPageType dynamicPageType, int type, int type2);

    void playAudio(Context context, TimelineItemResp timelineItemResp, int type);

    /** 音频动态发布完成 */
    void onAudioPublished(long id, String text);

    void openAudio(Context context, TimelineItemResp itemResp, DynamicPageType pageType, int position, int playListSize);
}
