package com.solrino.gsylibrarysource.listener;

/**
 * VideoListener whose events arrive as a (prepared), b (start), c (resume), d (pause),
 * e (complete), f (enter fullscreen), g (quit fullscreen) and h (error).
 */
public class VideoListenerAdapter extends VideoListener {

    public void a(String url, Object... objects) {
    }

    public void b(String url, Object... objects) {
    }

    public void c(String url, Object... objects) {
    }

    public void d(String url, Object... objects) {
    }

    public void e(String url, Object... objects) {
    }

    public void f(String url, Object... objects) {
    }

    public void g(String url, Object... objects) {
    }

    public void h(String url, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        a(url, objects);
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        b(url, objects);
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        c(url, objects);
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        d(url, objects);
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        e(url, objects);
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        f(url, objects);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        g(url, objects);
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        h(url, objects);
    }
}
