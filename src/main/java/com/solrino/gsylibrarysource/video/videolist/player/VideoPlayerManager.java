/*
 * Holds a current and a previous player in static fields, picks the current one when asking for
 * the active player, and releases both together.
 */
package com.solrino.gsylibrarysource.video.videolist.player;

public class VideoPlayerManager {
    public static JCVideoPlayer previousPlayer;
    public static JCVideoPlayer currentPlayer;

    public static void setPreviousPlayer(JCVideoPlayer previousPlayer) {
        VideoPlayerManager.previousPlayer = previousPlayer;
    }

    public static void setCurrentPlayer(JCVideoPlayer currentPlayer) {
        VideoPlayerManager.currentPlayer = currentPlayer;
    }

    public static JCVideoPlayer getPreviousPlayer() {
        return previousPlayer;
    }

    public static JCVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    /**
     * Falls back to the previous player when current is null, and returns null if both are null.
     */
    public static JCVideoPlayer getActivePlayer() {
        if (getCurrentPlayer() != null) {
            return getCurrentPlayer();
        }
        return getPreviousPlayer();
    }

    /**
     * Each slot is released and then nulled, current before previous, so a second call does
     * nothing.
     */
    public static void releaseAll() {
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }

        if (previousPlayer != null) {
            previousPlayer.release();
            previousPlayer = null;
        }
    }
}
