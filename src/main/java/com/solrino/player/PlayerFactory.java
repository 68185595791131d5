/*
 * Builds a new, unprepared media player from a numeric player type. Type 1 returns the
 * platform-backed AndroidMediaPlayer, and every other value returns an IjkMediaPlayer set up with
 * one of several fixed option sets. Callers get the player through the IMediaPlayer interface;
 * nothing here sets a data source or prepares it.
 */
package com.solrino.player;

import tv.danmaku.uxijk.media.player.AbstractMediaPlayer;
import tv.danmaku.uxijk.media.player.AndroidMediaPlayer;
import tv.danmaku.uxijk.media.player.IMediaPlayer;
import tv.danmaku.uxijk.media.player.IjkMediaPlayer;

/**
 * 创建IjkPlayer或者系统自带的播放器
 */

public class PlayerFactory {

    /**
     * Passed to IjkMediaPlayer.native_setLogLevel. That method is static, so the level is not tied
     * to the player being built. Types 6 and 7 skip the call and keep whatever level was set last.
     */
    private static final int LOG_LEVEL = 6;

    /**
     * Each branch constructs a player, so the result is never null for any int. Values with no
     * matching case fall through to the default branch.
     */
    public static IMediaPlayer createPlayer(int playerType) {

        AbstractMediaPlayer mediaPlayer = null;

        switch (playerType) {
            // Type 5 is an ijk player with liveBroadcast explicitly set to 0 and no other tuning.
            case 5:
                IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
                IjkMediaPlayer.native_setLogLevel(LOG_LEVEL);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "liveBroadcast", 0);
                mediaPlayer = ijkMediaPlayer;
                break;
            // Only type 1 returns the platform player, and none of the ijk options apply to it.
            case 1:
                AndroidMediaPlayer androidMediaPlayer = new AndroidMediaPlayer();
                mediaPlayer = androidMediaPlayer;
                break;
            // Type 4 uses the same option set as the default branch, plus the player option vn=1.
            case 4:

                IjkMediaPlayer ljkMediaPlayer = new IjkMediaPlayer();
                IjkMediaPlayer.native_setLogLevel(LOG_LEVEL);

                // infbuf=1, packet-buffering=0 and fast=1 form the buffering set shared with the
                // default branch. max-buffer-size is capped at 1000.
                ljkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
                ljkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 1000);
                ljkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "packet-buffering", 0);
                ljkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1);
                ljkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vn", 1);
                // 如果网络抖动不流畅,把这个参数调大些
                ljkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 10000);
                mediaPlayer = ljkMediaPlayer;
                break;
            // Types 7 and 6 share five options: mediacodec off, opensles off, the fixed overlay
            // format, start-on-prepared off and no HTTP range detection. They differ only in
            // liveBroadcast (0 here, 1 in type 6) and in the extra probSize option on type 6.
            case 7:
                IjkMediaPlayer ijkMedia = new IjkMediaPlayer();

                ijkMedia.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
                ijkMedia.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                // SDL_FCC_RV32
                ijkMedia.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 0x32335652);
                // With start-on-prepared at 0, the caller must start playback itself once
                // preparation completes.
                ijkMedia.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
                ijkMedia.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
                ijkMedia.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "liveBroadcast", 0);
                mediaPlayer = ijkMedia;
                break;
            // Type 6 is the type 7 setup with liveBroadcast switched to 1 and probSize set to 0.
            case 6:
                IjkMediaPlayer liveMediaPlayer = new IjkMediaPlayer();

                liveMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
                liveMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                // SDL_FCC_RV32
                liveMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 0x32335652);
                liveMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
                liveMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
                liveMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "liveBroadcast", 1);
                liveMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "probSize", 0);
                mediaPlayer = liveMediaPlayer;
                break;
            // Any other value, including 0 and negatives, gets this setup. It is type 4 without
            // the vn option.
            default:
                IjkMediaPlayer ijkMediaPlayer2 = new IjkMediaPlayer();
                IjkMediaPlayer.native_setLogLevel(LOG_LEVEL);

                ijkMediaPlayer2.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
                ijkMediaPlayer2.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 1000);
                ijkMediaPlayer2.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "packet-buffering", 0);
                ijkMediaPlayer2.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1);
                //如果网络抖动不流畅,把这个参数调大些
                ijkMediaPlayer2.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 10000);

                mediaPlayer = ijkMediaPlayer2;
                break;
        }
        return mediaPlayer;
    }
}
