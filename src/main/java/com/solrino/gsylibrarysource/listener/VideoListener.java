package com.solrino.gsylibrarysource.listener;

/**
 * Playback events of a player view set up with VideoOptionBuilder; override the ones needed. The url is
 * the played url, objects[0] the title and objects[1] the player view.
 */
public class VideoListener {

    public void onStartPrepared(String url, Object... objects) {
    }

    public void onPrepared(String url, Object... objects) {
    }

    public void onClickStop(String url, Object... objects) {
    }

    public void onClickStopFullscreen(String url, Object... objects) {
    }

    public void onClickResume(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }
}
