/*
 * Keeps a process-wide list of video data, a start index and the index of the item playing, plus
 * an IjkMediaPlayer that starts as soon as it reports it is prepared. One instance is created
 * lazily through getInstance, while the texture view, surface texture, URL, mute flag and headers
 * are static and shared by every caller. Several methods are alternative names for the same
 * operations. playList, setCurrentPlayer and bindPlayer call setVideoList, setActive and
 * setAutoPlayEnabled call setAutoPlay, and the play-position getters read currentIndex or
 * startIndex.
 */
package com.solrino.gsylibrarysource.video.videolist.player;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.uxijk.media.player.IMediaPlayer;
import tv.danmaku.uxijk.media.player.IjkMediaPlayer;

public class VideoListPlayerManager implements TextureView.SurfaceTextureListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {
    public static String TAG = "UxVideoFeedPlayer";
    private static VideoListPlayerManager instance;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_TINY = 2;
    /**
     * Static, so it is shared across all users of the manager, not held per instance.
     */
    public static JCResizeTextureView textureView;
    public static SurfaceTexture surfaceTexture;
    public static String currentUrl;//Currently playing url
    public static boolean isMuted;
    private List<BaseVideoData> videoList;
    public static Map<String, String> headers;

    /**
     * Created eagerly along with the manager instance; onPrepared starts this field rather than
     * the player passed in.
     */
    public IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();
    public int videoWidth = 0;
    public int videoHeight = 0;
    private int currentIndex = 0;
    private int startIndex = 0;
    private boolean autoPlay;

    /**
     * The first call builds the instance, and every later call returns that same object.
     */
    public static VideoListPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoListPlayerManager();
        }
        return instance;
    }

    /**
     * A null list empties the stored items and resets startIndex to 0. startIndex is stored
     * unchecked, and getVideoListFromStartIndex needs 0 <= startIndex <= size.
     */
    public void setVideoList(List<? extends BaseVideoData> list, int startIndex) {
        if (list == null) {
            if (videoList != null) {
                videoList.clear();
            }
            this.startIndex = 0;
            return;
        }

        if (videoList == null) {
            videoList = new ArrayList<>();
        }

        // Elements are copied into the manager's own list, so later adds or removes on the
        // caller's list do not change it.
        videoList.clear();
        videoList.addAll(list);
        this.startIndex = startIndex;
    }

    //Video playback data
    public void addVideoItem(TimelineItemResp data, boolean clearData) {
        // clearData only matters when a list already exists, since a new list is empty anyway.
        // startIndex is left unchanged, so clearing can leave it past the end.
        if (videoList == null) {
            videoList = new ArrayList<>();
        } else {
            if (clearData) {
                videoList.clear();
            }
        }

        videoList.add(data);
    }

    /**
     * Never returns null. It returns the live backing list, so edits by callers change the
     * manager's state.
     */
    public List<BaseVideoData> getVideoList() {
        if (videoList == null) {
            videoList = new ArrayList<>();
        }

        return videoList;
    }

    /**
     * subList is a view backed by videoList. For example, 5 items with startIndex 2 give items
     * 2..4, and structurally changing videoList afterwards invalidates the view.
     */
    public List<BaseVideoData> getVideoListFromStartIndex() {
        if (videoList == null) {
            videoList = new ArrayList<>();
        }

        return videoList.subList(startIndex, videoList.size());
    }

    //Currently playing video number
    public void setCurrentIndex(int index) {
        // Not checked against the list size.
        currentIndex = index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Whether list videos start by themselves (e.g. on Wi-Fi, while the feed is in front).
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Same as setAutoPlay.
     */
    public void setAutoPlayEnabled(boolean autoPlay) {
        setAutoPlay(autoPlay);
    }

    /**
     * Only updates the autoPlay flag through setAutoPlay.
     */
    public void setActive(boolean active) {
        setAutoPlay(active);
    }

    public int getCurrentPlayPosition() {
        return getCurrentIndex();
    }

    public void setCurrentPlayPosition(int position) {
        setCurrentIndex(position);
    }

    public List<BaseVideoData> getPlayList() {
        return getVideoList();
    }

    public void playList(List<? extends BaseVideoData> list, int startIndex) {
        setVideoList(list, startIndex);
    }

    /**
     * Sets the list the player goes through; null clears it (see setVideoList).
     */
    public void setCurrentPlayer(List<? extends BaseVideoData> list, int startIndex) {
        setVideoList(list, startIndex);
    }

    public void bindPlayer(List<? extends BaseVideoData> list, int startIndex) {
        setVideoList(list, startIndex);
    }

    /**
     * Returns startIndex, not a previous value of currentIndex.
     */
    public int getLastPlayPosition() {
        return getStartIndex();
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void reset() {
    }

    private IjkMediaPlayer getMediaPlayerInternal() {
        return null;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int i, int i1, int i2, int i3) {

    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Starts the manager's own player, not the iMediaPlayer argument, so playback begins as
        // soon as preparation finishes.
        mediaPlayer.start();
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        // false marks the info event as not handled.
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // Returning true reports the error as handled, so the player does not go on to call the
        // completion listener.
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the surface. That happens only when no
        // shared surfaceTexture is held, so a retained texture outlives the view.
        return surfaceTexture == null;
    }

    public void setFullScreen(boolean fullscreen) {
    }

    public Point getSurfaceSize() {
        return null;
    }

    public void releaseResources() {
    }
}
