package com.solrino.gsylibrarysource.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrino.gsylibrarysource.VideoPlayerManager;
import com.solrino.gsylibrarysource.listener.VideoStateListener;
import com.solrino.gsylibrarysource.utils.PlayerLogger;

import java.lang.reflect.Constructor;

/**
 * Player view that can open a fullscreen copy of itself, or a small floating copy, over the
 * activity's content; the copy takes over the shared player and hands it back when it closes.
 */
public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {

    public static final int FULLSCREEN_ID = 85597;
    public static final int SMALL_ID = 84778;

    // when this player last took the playback over from another view
    protected long saveChangeViewTime;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes the child with the given id from the group.
     */
    public static void removeVideo(ViewGroup group, int id) {
        if (group == null) {
            return;
        }
        View old = group.findViewById(id);
        if (old != null && old.getParent() instanceof ViewGroup) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
    }

    private static ViewGroup contentOf(Context context) {
        Activity activity = getActivity(context);
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * The fullscreen copy shown over the activity, or null.
     */
    public static GSYBaseVideoPlayer getFullWindowPlayer(Context context) {
        ViewGroup content = contentOf(context);
        View view = content == null ? null : content.findViewById(FULLSCREEN_ID);
        return view instanceof GSYBaseVideoPlayer ? (GSYBaseVideoPlayer) view : null;
    }

    /**
     * The small floating copy shown over the activity, or null.
     */
    public static GSYBaseVideoPlayer getSmallWindowPlayer(Context context) {
        ViewGroup content = contentOf(context);
        View view = content == null ? null : content.findViewById(SMALL_ID);
        return view instanceof GSYBaseVideoPlayer ? (GSYBaseVideoPlayer) view : null;
    }

    /**
     * Closes the fullscreen copy over the activity, if there is one; true when one was closed.
     */
    public static boolean backFromWindowFull(Context context) {
        GSYBaseVideoPlayer full = getFullWindowPlayer(context);
        if (full == null) {
            return false;
        }
        ViewGroup content = contentOf(context);
        VideoStateListener last = VideoPlayerManager.getInstance().getLastListener();
        removeVideo(content, FULLSCREEN_ID);
        if (last instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) last).restoreFromFullscreen(null, null, full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null);
        }
        return true;
    }

    /**
     * The view that shows the playback now: the fullscreen copy when there is one, else this.
     */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        GSYBaseVideoPlayer full = getFullWindowPlayer(getContext());
        return full != null ? full : this;
    }

    protected ViewGroup getContentView(Context context) {
        Activity activity = getActivity(context);
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * A new player of the same class, flagged fullscreen or not.
     */
    protected GSYBaseVideoPlayer newCopy(Context context, boolean fullFlag) {
        try {
            Constructor<? extends GSYBaseVideoPlayer> constructor = getClass().getConstructor(Context.class, Boolean.class);
            return constructor.newInstance(context, fullFlag);
        } catch (Exception e) {
            PlayerLogger.log("newCopy failed " + e.getMessage());
            return null;
        }
    }

    /**
     * Moves this player's state and the shared player to the copy.
     */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.url = from.url;
        to.looping = from.looping;
        to.hasPlayed = from.hasPlayed;
        to.playPosition = from.playPosition;
        to.playTag = from.playTag;
        to.baseRotation = from.baseRotation;
        to.currentState = from.currentState;
    }

    protected void takeOverPlayer(GSYBaseVideoPlayer to) {
        if (isCurrentPlayer()) {
            VideoPlayerManager.getInstance().setPlayerListener(to);
            VideoPlayerManager.getInstance().setLastListener(this);
            to.addTextureView();
            to.onVideoSizeChanged();
        }
        to.setStateAndUi(to.currentState, "takeOverPlayer");
    }

    /**
     * Opens the fullscreen copy over the content; the two flags are the action bar and status bar
     * settings of the host and are kept as they are.
     */
    public GSYBaseVideoPlayer startFullscreen(Context context, boolean actionBar, boolean statusBar) {
        ViewGroup content = getContentView(context);
        GSYBaseVideoPlayer fullPlayer = newCopy(context, true);
        if (content == null || fullPlayer == null) {
            return fullPlayer;
        }
        removeVideo(content, FULLSCREEN_ID);
        fullPlayer.setId(FULLSCREEN_ID);
        fullPlayer.setIfCurrentIsFullscreen(true);
        cloneParams(this, fullPlayer);
        content.addView(fullPlayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        fullPlayer.videoListener = videoListener;
        fullPlayer.videoTitle = videoTitle;
        takeOverPlayer(fullPlayer);
        if (videoListener != null) {
            videoListener.onEnterFullscreen(url, eventObjects());
        }
        return fullPlayer;
    }

    /**
     * Takes the shared player back from the fullscreen copy.
     */
    public void restoreFromFullscreen(View thumbImageViewCover, ViewGroup thumbImageViewLayout, GSYVideoPlayer gsyVideoPlayer) {
        if (gsyVideoPlayer != null) {
            cloneParams(gsyVideoPlayer, this);
            if (VideoPlayerManager.getInstance().getListener() == gsyVideoPlayer) {
                VideoPlayerManager.getInstance().setPlayerListener(this);
                addTextureView();
                onVideoSizeChanged();
            }
            setStateAndUi(currentState, "restoreFromFullscreen");
            if (videoListener != null) {
                videoListener.onQuitFullscreen(url, eventObjects());
            }
        }
    }

    /**
     * Closes the fullscreen copy and takes the player back.
     */
    public void clearFullscreenLayout() {
        ViewGroup content = getContentView(getContext());
        if (content == null) {
            return;
        }
        View full = content.findViewById(FULLSCREEN_ID);
        GSYVideoPlayer fullPlayer = full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null;
        removeVideo(content, FULLSCREEN_ID);
        restoreFromFullscreen(null, null, fullPlayer);
    }

    /**
     * Opens a small floating copy of the given size at the given top margin of the container (the
     * activity's content when null).
     */
    public GSYBaseVideoPlayer showSmallVideo(FrameLayout container, Point size, int topMargin,
                                             boolean actionBar, boolean statusBar) {
        ViewGroup content = container != null ? container : getContentView(getContext());
        GSYBaseVideoPlayer smallPlayer = newCopy(getContext(), false);
        if (content == null || smallPlayer == null) {
            return smallPlayer;
        }
        removeVideo(content, SMALL_ID);
        smallPlayer.setId(SMALL_ID);
        cloneParams(this, smallPlayer);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.x, size.y);
        lp.topMargin = topMargin;
        content.addView(smallPlayer, lp);
        takeOverPlayer(smallPlayer);
        return smallPlayer;
    }

    /**
     * Closes the small copy and takes the player back.
     */
    public void exitSmallVideo(Context context) {
        ViewGroup content = getContentView(context);
        if (content == null) {
            return;
        }
        View small = content.findViewById(SMALL_ID);
        if (small instanceof GSYBaseVideoPlayer) {
            GSYBaseVideoPlayer smallPlayer = (GSYBaseVideoPlayer) small;
            cloneParams(smallPlayer, this);
            if (VideoPlayerManager.getInstance().getListener() == smallPlayer) {
                VideoPlayerManager.getInstance().setPlayerListener(this);
                addTextureView();
                onVideoSizeChanged();
            }
        }
        removeVideo(content, SMALL_ID);
        setStateAndUi(currentState, "exitSmallVideo");
    }
}
