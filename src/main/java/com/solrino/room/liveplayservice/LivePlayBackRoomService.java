/*
 * Playback play service that only records the flag passed to setPlaying; the rest comes from
 * LivePlayBaseService.
 */
package com.solrino.room.liveplayservice;

import com.solrino.room.liveplayservice.base.LivePlayBaseService;

/**
 * 回放播放服务（独立进程）：页面退到后台、锁屏时继续播放。播放状态记在playing里.
 */
public class LivePlayBackRoomService extends LivePlayBaseService {

    private boolean playing;

    @Override
    protected void setPlaying(boolean play) {
        this.playing = play;
    }
}
