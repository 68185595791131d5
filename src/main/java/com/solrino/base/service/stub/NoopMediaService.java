/*
 * Implements TimelineNavigator with every method doing nothing and every getter returning a fixed
 * value, so callers can use the media service even when no module registered one;
 * ServiceLocator.getMediaService hands this out in that case.
 */
package com.solrino.base.service.stub;

import android.app.Activity;
import android.content.Context;

import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataLocalAudioBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.user.PlayerCallback;
import com.solrino.base.user.TimelineNavigator;
import com.solrino.dynamic.DynamicPageType;

public class NoopMediaService implements TimelineNavigator {

    @Override
    public void openTimelinePosition(Context context, TimelineItemResp resp, int page) {

    }

    @Override
    public void openTimelineHome(Context context) {

    }

    @Override
    public void addPlayerCallback(PlayerCallback callback){

    }

    @Override
    public void removePlayerCallback(PlayerCallback callback){

    }

    @Override
    public void stopPlayer() {

    }

    @Override
    public void openUrl(String url) {

    }

    @Override
    public void openLocalAudio(Context context, DataLocalAudioBlackScene item) {

    }

    @Override
    public void openAudio(Context context, DataAudioResp resp) {

    }

    @Override
    public void openTimelineType(Context context, TimelineItemResp resp, DynamicPageType page, int position, int playListSize) {

    }

    @Override
    public void openTimelineDetail(long duration, String id) {

    }

    @Override
    public int getPlayerState() {
        // Fixed state 0, whatever has been requested before.
        return 0;
    }

    @Override
    public boolean isPlaying(long dataId) {
        // No item is ever reported as playing, whatever id is passed.
        return false;
    }

    @Override
    public long getPlayerPosition() {
        // Reports -1 for the player position while getCurrentPosition reports 0, so the two
        // getters give different defaults.
        return -1;
    }

    @Override
    public void openTimeline() {

    }

    @Override
    public void openTimelineItem(Activity context, TimelineItemResp resp, long groupId, DynamicPageType page, int position, int gender, int playListSize, boolean isAutoShare) {

    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public String getStreamName() {
        // Returns null, so callers must handle a missing stream name.
        return null;
    }

    @Override
    public void launchAudioComment(Context context, TimelineItemResp resp, long id, DynamicPageType page, int type, int type2, int type3, boolean flag) {

    }

    @Override
    public void openSoundRecord(Context context) {

    }

    @Override
    public void playAudio(Context context, DataLocalAudioBlackScene scene) {

    }

    @Override
    public void playAudio(Context context, TimelineItemResp resp, DynamicPageType page, int type, int type2) {

    }

    @Override
    public void playAudio(Context context, TimelineItemResp resp, int type) {

    }

    @Override
    public void onAudioPublished(long id, String text) {

    }

    @Override
    public void openAudio(Context context, TimelineItemResp resp, DynamicPageType page, int position, int playListSize) {

    }
}
