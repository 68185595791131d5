/*
 * Cover-style player sharing the video_layout_cover layout that adds a jump-to-next countdown
 * overlay, a fullscreen replay button and a danmaku switch backed by the VideoPlayerManager
 * singleton. Entering fullscreen sets the manager's fullscreen flag, attaches the shared danmaku
 * view to the new player's container, and shows that player's switcher with an icon matching the
 * current danmaku state. Leaving fullscreen clears the flag and hides this player's switcher. The
 * bottom progress bar is hidden in the normal and error states and when all widgets are hidden.
 * Completion resets the danmaku.
 */
package com.solrino.gsylibrarysource.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.gsylibrarysource.VideoPlayerManager;
import com.solrino.gsylibrarysource.video.base.GSYBaseVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;

/**
 * 带封面的
 */

public class SampleCoverVideoBlack extends StandardGSYVideoPlayer {

    private View jumpNextLayout;           // 跳到下一个视频的layout
    private View replayLayout;             // 全屏时候重新播放
    private TextView jumpNextText;         // 跳转下一个视频的text
    /**
     * Host for the shared danmaku view; startFullscreen attaches the view to the fullscreen
     * player's container.
     */
    private RelativeLayout danmakuContainer;
    private ImageView danmakuSwitcher;

    public SampleCoverVideoBlack(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideoBlack(Context context) {
        super(context);
    }

    public SampleCoverVideoBlack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // replayLayout and danmakuSwitcher are used without null checks, so the layout must
        // contain both views or init throws a NullPointerException.
        jumpNextLayout = findViewById(R.id.ll_jump_next_video);
        replayLayout = findViewById(R.id.ll_replay_fullscreen);
        jumpNextText = (TextView) findViewById(R.id.tv_jump_next_video);
        danmakuContainer = (RelativeLayout) findViewById(R.id.rl_danmaku_container);
        replayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 重新播放
                startPlayback();
                // The countdown overlay is hidden once playback restarts.
                hideJumpNext();
            }
        });
        danmakuSwitcher = (ImageView) findViewById(R.id.iv_danmaku_switer);
        danmakuSwitcher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle result is taken as the new shown state: true picks the open icon,
                // false the closed one.
                if (VideoPlayerManager.getInstance().toggleDanmaku()) {
                    danmakuSwitcher.setImageResource(R.drawable.select_video_feed_danmaku_open);
                } else {
                    danmakuSwitcher.setImageResource(R.drawable.select_video_feed_danmaku_close);
                }
            }
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The temporary image is cleared and pauseBitmap dropped only when that view exists,
        // before the base class handles the destroyed surface.
        ImageView imageView = (ImageView) findViewById(R.id.iv_tmp_for_for_surface_null);
        if (null != imageView) {
            imageView.setImageDrawable(null);
            pauseBitmap = null;
        }
        return super.onSurfaceTextureDestroyed(surface);
    }

    @Override
    public void showNormalUi() {
        super.showNormalUi();
        // Keeps the thin bottom progress bar hidden after the base class sets up the normal state.
        setViewShowState(bottomProgressBar, INVISIBLE);
    }

    @Override
    public void showPausedUi() {
        super.showPausedUi();
    }

    @Override
    public void showBufferingUi() {
        super.showBufferingUi();
    }

    @Override
    public void showCompletedUi() {
        super.showCompletedUi();
    }

    @Override
    public void showErrorUi() {
        super.showErrorUi();
        setViewShowState(bottomProgressBar, INVISIBLE);
    }

    @Override
    public void onPlaybackComplete() {
        super.onPlaybackComplete();
        // Runs after the base completion handling, so the danmaku starts fresh for the next
        // playback.
        VideoPlayerManager.getInstance().resetDanmaku();
    }

    @Override
    public void hideAllWidgets() {
        super.hideAllWidgets();
        setViewShowState(bottomProgressBar, INVISIBLE);
    }

    @Override
    public void clearFullscreenLayout() {
        super.clearFullscreenLayout();
    }

    @Override
    public GSYBaseVideoPlayer startFullscreen(Context context,
            boolean fullFlag, boolean playNow) {
        // The manager is told about fullscreen before the fullscreen player is built;
        // restoreFromFullscreen clears the flag again.
        VideoPlayerManager.getInstance().setFullscreen(true);
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startFullscreen(context, fullFlag, playNow);
        SampleCoverVideoBlack gsyVideoPlayer = (SampleCoverVideoBlack) gsyBaseVideoPlayer;
        // These views belong to the new fullscreen player, not to this inline one.
        RelativeLayout danmakuContainer = gsyVideoPlayer.getDanmakuContainer();
        if (danmakuContainer != null) {
            VideoPlayerManager.getInstance().attachDanmakuView(danmakuContainer, 40);
        }
        ImageView danmakuSwitcher = gsyVideoPlayer.getDanmakuSwitcher();
        if (danmakuSwitcher != null) {
            // The danmaku may have been toggled from another player, so the icon is read back from
            // the manager rather than from this player.
            if (VideoPlayerManager.getInstance().isDanmakuShown()) {
                danmakuSwitcher.setImageResource(R.drawable.select_video_feed_danmaku_open);
            } else {
                danmakuSwitcher.setImageResource(R.drawable.select_video_feed_danmaku_close);
            }
            // The switcher is shown only in fullscreen; restoreFromFullscreen sets the inline
            // player's switcher to GONE.
            danmakuSwitcher.setVisibility(VISIBLE);
        }

        return gsyBaseVideoPlayer;
    }

    @Override
    public void restoreFromFullscreen(View thumbImageViewCover,
            ViewGroup thumbImageViewLayout,
            GSYVideoPlayer gsyVideoPlayer) {
        super.restoreFromFullscreen(thumbImageViewCover, thumbImageViewLayout, gsyVideoPlayer);
        VideoPlayerManager.getInstance().setFullscreen(false);

        // This is the inline player's own switcher; the fullscreen player's switcher is not
        // touched here.
        if (this.danmakuSwitcher != null) {
            this.danmakuSwitcher.setVisibility(GONE);
        }
    }

    public void showJumpCountdown(int second) {
        // The count is placed in front of the resource text by string concatenation, not by format
        // placeholders. For example, second 5 gives "5" followed by the resource text.
        String textFormat = getResources().getString(R.string.jump_next_video_countdown_count);
        jumpNextText.setText(second + textFormat);
        jumpNextLayout.setVisibility(VISIBLE);
    }

    public void hideJumpNext() {
        // INVISIBLE rather than GONE, so the overlay keeps its place in the layout.
        jumpNextLayout.setVisibility(INVISIBLE);
    }

    public RelativeLayout getDanmakuContainer() {
        return danmakuContainer;
    }

    public ImageView getDanmakuSwitcher() {
        return danmakuSwitcher;
    }
}
