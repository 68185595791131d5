/*
 * Unwraps IMediaPlayer instances so that track operations reach an IjkMediaPlayer, whether it is
 * passed directly or held one level deep inside a MediaPlayerProxy. describePlayer builds a short
 * class-name label for a player. The three track helpers all go through unwrapIjkPlayer. When no
 * IjkMediaPlayer is found, the select and deselect helpers do nothing and getSelectedTrack returns
 * -1.
 */
package com.solrino.player;

import tv.danmaku.uxijk.media.player.IMediaPlayer;
import tv.danmaku.uxijk.media.player.IjkMediaPlayer;
import tv.danmaku.uxijk.media.player.MediaPlayerProxy;
import tv.danmaku.uxijk.media.player.TextureMediaPlayer;

public class IjkPlayerUtils {

    public static String describePlayer(IMediaPlayer mp) {
        if (mp == null)
            return "null";

        // A TextureMediaPlayer is labelled with its inner player's simple name in angle brackets,
        // for example "TextureMediaPlayer <IjkMediaPlayer>", or "TextureMediaPlayer <null>" when
        // it has no inner player.
        if (mp instanceof TextureMediaPlayer) {
            StringBuilder sb = new StringBuilder();
            sb.append("TextureMediaPlayer <");
            IMediaPlayer internal = ((TextureMediaPlayer) mp).getInternalMediaPlayer();
            if (internal == null) {
                sb.append("null>");
            } else {
                sb.append(internal.getClass().getSimpleName());
                sb.append(">");
            }

            return sb.toString();
        }

        return mp.getClass().getSimpleName();
    }

    public static IjkMediaPlayer unwrapIjkPlayer(IMediaPlayer mp) {
        if (mp == null)
            return null;

        IjkMediaPlayer ijkMediaPlayer = null;
        // Only one level of wrapping is inspected, so a proxy whose inner player is itself a proxy
        // yields null.
        if (mp instanceof IjkMediaPlayer) {
            ijkMediaPlayer = (IjkMediaPlayer) mp;
        } else if (mp instanceof MediaPlayerProxy) {
            MediaPlayerProxy proxy = (MediaPlayerProxy) mp;
            if (proxy.getInternalMediaPlayer() instanceof IjkMediaPlayer)
                ijkMediaPlayer = (IjkMediaPlayer) proxy.getInternalMediaPlayer();
        }

        return ijkMediaPlayer;
    }

    public static void selectTrack(IMediaPlayer mp, int track) {
        IjkMediaPlayer ijkMediaPlayer = unwrapIjkPlayer(mp);
        if (ijkMediaPlayer == null)
            return;

        ijkMediaPlayer.selectTrack(track);
    }

    public static void deselectTrack(IMediaPlayer mp, int track) {
        IjkMediaPlayer ijkMediaPlayer = unwrapIjkPlayer(mp);
        if (ijkMediaPlayer == null)
            return;

        ijkMediaPlayer.deselectTrack(track);
    }

    /**
     * -1 means no IjkMediaPlayer could be reached; otherwise the player's own answer for that
     * track type is returned unchanged.
     */
    public static int getSelectedTrack(IMediaPlayer mp, int trackType) {
        IjkMediaPlayer ijkMediaPlayer = unwrapIjkPlayer(mp);
        if (ijkMediaPlayer == null)
            return -1;

        return ijkMediaPlayer.getSelectedTrack(trackType);
    }
}
