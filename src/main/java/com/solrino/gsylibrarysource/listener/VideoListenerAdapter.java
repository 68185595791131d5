/*
 * Routes each VideoListener callback except onClickStopFullscreen to a renamed hook that is empty
 * here, passing the same url and objects, so a subclass overrides hooks such as onVideoPrepared
 * instead of the base names. A subclass that overrides a base method such as onPrepared skips its
 * hook unless it calls super. onClickStopFullscreen keeps the empty base behaviour.
 */
package com.solrino.gsylibrarysource.listener;

/**
 * VideoListener whose events arrive as onVideoPrepared, onPrepareStarted, onVideoResumed,
 * onVideoPaused, onVideoCompleted, onFullscreenEntered, onFullscreenQuit and onVideoError.
 */
public class VideoListenerAdapter extends VideoListener {

    public void onVideoPrepared(String url, Object... objects) {
    }

    public void onPrepareStarted(String url, Object... objects) {
    }

    public void onVideoResumed(String url, Object... objects) {
    }

    public void onVideoPaused(String url, Object... objects) {
    }

    public void onVideoCompleted(String url, Object... objects) {
    }

    public void onFullscreenEntered(String url, Object... objects) {
    }

    public void onFullscreenQuit(String url, Object... objects) {
    }

    public void onVideoError(String url, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        onVideoPrepared(url, objects);
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        onPrepareStarted(url, objects);
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        // A resume tap is reported as onVideoResumed.
        onVideoResumed(url, objects);
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        // A stop tap is reported to the hook as a pause.
        onVideoPaused(url, objects);
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        onVideoCompleted(url, objects);
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        onFullscreenEntered(url, objects);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        onFullscreenQuit(url, objects);
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        onVideoError(url, objects);
    }
}
