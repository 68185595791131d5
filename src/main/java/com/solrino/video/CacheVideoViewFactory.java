/*
 * Keeps one shared UXVideoView that plays a video from the string proxy.a returns for the given
 * address, placed inside the content frame of whichever activity hosts a given view.
 * playCachedVideo checks its inputs and gets that string, then calls prepareVideoView. That method
 * either stops and resets the view kept from an earlier call, or builds it once with native player
 * libraries, logging listeners and a fixed size. The view is moved out of any former parent before
 * its path is set. removeVideoView only detaches it, so the same instance serves the next play.
 */
package com.solrino.video;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.RelativeLayout;

import com.a.a.h;
import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.storage.StoragePaths;
import com.solrino.gsylibrarysource.VideoPlayerManager;
import com.solrino.gsylibrarysource.utils.PlayerLogger;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.player.UXVideoView;

import java.io.File;
import java.util.Arrays;

import tv.danmaku.uxijk.media.player.IMediaPlayer;
import tv.danmaku.uxijk.media.player.IjkMediaPlayer;

/**
 * 视频预加载播放器 管理类
 */

public class CacheVideoViewFactory {

    private final String logTag = "CacheVideoViewFactory";

    /**
     * Created lazily by getInstance; with the constructor private, this is the only instance
     * outside code can obtain.
     */
    private static CacheVideoViewFactory instance;

    /**
     * Kept across calls so prepareVideoView reuses one player view; removeVideoView detaches it
     * but never clears this field.
     */
    private UXVideoView videoView;

    /**
     * Static, built on the first getProxyCache call and then shared; playCachedVideo takes its
     * proxy from VideoPlayerManager.getProxy instead of this field.
     */
    private static h proxyCache;

    /**
     * Public static switches, changed directly or through the setters below, with one value for
     * the whole process.
     */
    public static boolean cacheEnabled = true;

    public static boolean playFromCache = true;

    private CacheVideoViewFactory() {

    }

    public static CacheVideoViewFactory getInstance() {
        if (instance == null) {
            instance = new CacheVideoViewFactory();
        }
        return instance;
    }

    public h getProxyCache() {
        if (proxyCache == null) {
            // The size argument works out to 209,715,200, which is 200 × 1024 × 1024, computed as
            // a long.
            proxyCache = new h.a_2(AppManager.getInstance().getContext()).a(1024L * 1024 * 200).a();
        }
        return proxyCache;
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public static void setCacheEnabled(boolean cacheEnabled) {
        CacheVideoViewFactory.cacheEnabled = cacheEnabled;
    }

    public static boolean isPlayFromCache() {
        return playFromCache;
    }

    public static void setPlayFromCache(boolean playFromCache) {
        CacheVideoViewFactory.playFromCache = playFromCache;
    }

    private UXVideoView prepareVideoView() {
        UXVideoView videoView = null;

        // Reuse path: playback is stopped and state reset before returning, so the earlier video
        // has ended before playCachedVideo sets a new path.
        if (this.videoView != null) {
            this.videoView.stopPlayback();
            this.videoView.resetState();

            videoView = this.videoView;

        } else {
            AppLog.i("播放器为空 重新初始化视频播放器");
            // Native libraries are loaded before the first UXVideoView is constructed; this branch
            // runs only while no view is kept, since later calls take the reuse path.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libuxijkplayer.so");
            this.videoView = new UXVideoView(AppManager.getInstance().getContext());

            this.videoView.setVisibility(View.VISIBLE);

            // 设置播放视频分辨率
            float scale = 300f;
            // RelativeLayout sizes are in pixels, so the view is 300 by 300 px on every screen
            // density; CENTER_IN_PARENT takes effect only under a RelativeLayout parent.
            RelativeLayout.LayoutParams videoViewLayoutParam = new RelativeLayout.LayoutParams((int) (scale), (int) (scale ));
            videoViewLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.videoView.setLayoutParams(videoViewLayoutParam);
            // 设置MediaPlay的监听
            this.videoView.setOnMessageListener(new IMediaPlayer.OnMessageListener() {
                @Override
                public void OnMessage(IMediaPlayer iMediaPlayer, String msg) {//MediaPlay Message
                }
            });
            this.videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mediaPlayer) {//MediaPlay是否缓存完毕的监听
                    PlayerLogger.log("CacheVideoViewFactory"  + "onPrepared");

                }
            });
            this.videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int arg1, int arg2) {//MediaPlay发生错误的监听
                    PlayerLogger.log("CacheVideoViewFactory"  + "onError");
                    // Errors, like info events below, are only logged and then reported to the
                    // player as handled by returning true.
                    return true;
                }
            });
            this.videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int arg1, int arg2) {//MediaPlay当前播放的状态的监听
                    PlayerLogger.log("CacheVideoViewFactory"  + "onInfo");

                    return true;
                }
            });
            this.videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {//播放完毕的监听
                    PlayerLogger.log("CacheVideoViewFactory"  + "onCompletion");

                }
            });
            this.videoView.setOnUrlOpenedMessageListener(new IMediaPlayer.OnUrlOpenedMessageListener() {
                @Override
                public void OnUrlOpenedMessage(IMediaPlayer iMediaPlayer, String url) {
                    PlayerLogger.log("CacheVideoViewFactory"  + "OnUrlOpenedMessage");

                }
            });
            this.videoView.setOnNetworkUnstableListener(new UXVideoView.OnNetworkUnstableListener() {
                @Override
                public void onNetworkUnstable() {
                    PlayerLogger.log("CacheVideoViewFactory"  + "OnUrlOpenedMessage");

                }
            });
            this.videoView.setVideoOpenDurationListener(new UXVideoView.OnVideoOpenDurationListener() {
                @Override
                public void onVideoOpenDuration(byte[] bytes) {
                    // The String constructor taking a charset name declares
                    // UnsupportedEncodingException, and catching Throwable also covers a null
                    // array; either failure only logs the stack trace.
                    try {
                        PlayerLogger.log("CacheVideoViewFactory"  + "onVideoOpenDuration playerInfo=" + new String(bytes, "UTF-8"));

                    } catch (Throwable e) {
                        AppLog.log(logTag, "onVideoOpenDuration:" + Arrays.toString(e.getStackTrace()));
                    }

                }
            });


            // Player logging is switched on and written under the app's log directory.
            this.videoView.setLog(true);
            this.videoView.setLogPath(StoragePaths.getLogDir());
            this.videoView.setRender(2);

            videoView = this.videoView;
        }
        return videoView;
    }

    public void playCachedVideo(String videoUrl, ViewGroup view) {

        // A blank URL or missing container is logged and ignored before the player is touched.
        if (StringUtils.isBlank(videoUrl) || view == null) {
            AppLog.log("CacheVideoViewFactory", "cacheVideo null");
            return;
        }


        h proxy = VideoPlayerManager.getProxy(AppManager.getInstance().getContext(), (File) null);
        String proxyUrl = proxy.a(videoUrl);


        // Going through getInstance means the singleton's single view is the one prepared,
        // whatever instance this is called on.
        UXVideoView videoView = getInstance().prepareVideoView();
        videoView.prepareForReuse();
        // A View can have only one parent and addView throws IllegalStateException otherwise, so
        // the view is detached from any earlier activity first.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        Activity activity = ScreenUtils.findActivity(view.getContext());
        ViewGroup content = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        // Index 0 makes it the first child of the content frame, so it is drawn beneath the
        // activity's own layout.
        content.addView(videoView, 0);

        // Colour 0 is fully transparent.
        videoView.setBackgroundColor(0);
        videoView.setVideoPath(proxyUrl, 7 /* 缓存路径需要使用代理后的url路径 */);

    }

    public void removeVideoView() {
        if (videoView != null) {
            // Only detaches; the field stays set so the next playCachedVideo reuses this view
            // after prepareVideoView stops it.
            ViewParent parent = videoView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(videoView);
            }

        }
    }
}
