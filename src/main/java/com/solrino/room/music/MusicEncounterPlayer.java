/*
 * Single callback that the result page uses to start another round.
 */
package com.solrino.room.music;

/**
 * 抢唱（音乐邂逅）结果页请求再玩一次.
 */
public interface MusicEncounterPlayer {

    void playAgain();
}
