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
    public void openTimelineItem(Context context, TimelineItemResp resp, int page) {

    }

    @Override
    public void openPlayer(Context context) {

    }

    @Override
    public void addPlayerCallback(PlayerCallback callback){

    }

    @Override
    public void removePlayerCallback(PlayerCallback callback){

    }

    @Override
    public void release() {

    }

    @Override
    public void setPlayUrl(String url) {

    }

    @Override
    public void openBlackScene(Context context, DataLocalAudioBlackScene item) {

    }

    @Override
    public void playAudio(Context context, DataAudioResp resp) {

    }

    @Override
    public void openTimelineItemWithCallback(Context context, TimelineItemResp resp, DynamicPageType page, int position, int playListSize) {

    }

    @Override
    public void saveProgress(long duration, String id) {

    }

    @Override
    public int getPlayState() {
        return 0;
    }

    @Override
    public boolean isPlayingItem(long dataId) {
        return false;
    }

    @Override
    public long getCurrentId() {
        return -1;
    }

    @Override
    public void pause() {

    }

    @Override
    public void shareTimelineItem(Activity context, TimelineItemResp resp, long groupId, DynamicPageType page, int position, int gender, int playListSize, boolean isAutoShare) {

    }
}
