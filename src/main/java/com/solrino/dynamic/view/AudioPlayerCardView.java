/*
 * Voice card view that plays one audio URL through the MediaPlayerManager singleton and shows
 * elapsed time, total length and an animated wave. A tap on the play button toggles between
 * starting and stopping, based on isIdle. Starting posts a runnable that polls the player position
 * every 200 ms, and resetPlayback cancels that polling and restores the idle look. The view
 * registers itself as a player listener at construction, so playback-state callbacks from the
 * manager can also reset it. setData must be called before a tap, since startPlayback does nothing
 * without a URL.
 */
package com.solrino.dynamic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.utils.AudioCallback;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.common.TimeFormatter;
import com.solrino.player.MediaPlayerManager;

/**
 * 语音播放视图
 */
public class AudioPlayerCardView extends LinearLayout implements View.OnClickListener, MediaPlayerManager.PlayerListener {

    private ImageView playButton;
    private TextView currentDurationText;
    private TextView totalDurationText;
    private VoiceWaveView waveView;
    private String audioUrl;
    /**
     * Length limit in milliseconds, derived from the seconds given to setData; 0 turns off the
     * end-of-clip check in progressUpdater.
     */
    private int maxDurationMs;
    /**
     * True while this card has no playback running; it decides whether a tap plays or stops.
     */
    private boolean isIdle = true;
    private PlayClickListener clickListener;
    private AudioCallback playerCallback;

    public interface PlayClickListener {
        /**
         * 点击播放事件
         */
        void onPlayRequested(AudioPlayerCardView cardView);

        /**
         * 点击暂停按钮
         */
        void onPauseRequested(AudioPlayerCardView cardView);
    }

    // 播放过程更新器
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Runs every 200 ms. With maxDurationMs 15000, the loop ends on the first tick at or
            // past 15000 ms; otherwise it redraws the wave, shows the time and schedules itself
            // again.
            long position = MediaPlayerManager.getInstance().getCurrentPosition();
            if (maxDurationMs > 0 && position >= maxDurationMs) {
                resetPlayback();
            } else {
                waveView.regenerateBars();
                currentDurationText.setText(TimeFormatter.formatTime(position));
                // Reposting through currentDurationText keeps the loop on the same view queue that
                // resetPlayback clears with removeCallbacks.
                currentDurationText.postDelayed(this, 200);
            }
        }
    };


    public AudioPlayerCardView(Context context) {
        this(context,null);
    }

    public AudioPlayerCardView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AudioPlayerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setClickListener(PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initView(Context context) {
        View audioCardView = LayoutInflater.from(context)
                .inflate(R.layout.layout_audio_play_card, this);
        playButton = (ImageView) (ImageView) audioCardView.findViewById(R.id.iv_audio_play_card_play);
        currentDurationText = (TextView) audioCardView.findViewById(R.id.tv_audio_play_card_current_duration);
        totalDurationText = (TextView) audioCardView.findViewById(R.id.tv_audio_play_card_total_duration);
        waveView = (VoiceWaveView) findViewById(R.id.vw_audio_play_card_wave);
        // Registers this view with the singleton player once per instance; state changes then
        // arrive through onPlaybackState.
        bindPlayer();
    }

    private void bindPlayer() {
        currentDurationText.setText(TimeFormatter.formatTime(0));
        playButton.setOnClickListener(this);
        MediaPlayerManager.getInstance().addListener(this);
    }

    public void setData(String audioUrl, int audioDuration) {
        setData(audioUrl, audioDuration, null);
    }

    public void setData(String audioUrl, int audioDuration, AudioCallback audioCallback) {
        this.audioUrl = audioUrl;
        // Duration arrives in seconds and is stored in milliseconds, so 15 becomes 15000; the int
        // product overflows above about 2,147,483 seconds.
        maxDurationMs = audioDuration * 1000;
        if (totalDurationText != null) {
            totalDurationText.setText(TimeFormatter.formatTime(maxDurationMs));
        }
        // Passing null, as the two-argument overload does, drops any callback set earlier.
        playerCallback = audioCallback;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_audio_play_card_play) {
            // Play path: the callback and the click listener are notified before startPlayback, so
            // they run even when the URL is empty and nothing plays.
            if (isIdle) {
                if(playerCallback != null){
                    playerCallback.onPlayStart();
                }
                if (clickListener != null) {
                    clickListener.onPlayRequested(this);
                }
                EventTracker.onEvent(getContext(), "click_dynamic_voice");
                startPlayback();
            } else {
                if (clickListener != null) {
                    clickListener.onPauseRequested(this);
                }
                stopPlayback();
            }
        }
    }

    public void startPlayback() {
        // With no URL the card stays idle, so the next tap tries to play again.
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        isIdle = false;
        MediaPlayerManager.getInstance().play(audioUrl);
        playButton.setImageResource(R.drawable.icon_attention_voice_audition);
        // Posting the updater starts the 200 ms polling loop; its first run comes after this
        // method returns.
        currentDurationText.post(progressUpdater);
        waveView.setWaveColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_FF8383));
    }

    public void stopPlayback() {
        // Stops the shared player itself, not only this card's display.
        MediaPlayerManager.getInstance().stop();
        resetPlayback();
    }

    @Override
    public void onPlaybackState(int state) {
        // Case 4 resets the card only when it is playing. Case 3 resets it under the same
        // condition but shows the failure toast regardless of isIdle.
        switch (state) {
            case 4:
                if (!isIdle) {
                    resetPlayback();
                }
                break;
            case 3:
                // 播放失败
                if (!isIdle) {
                    resetPlayback();
                }
                ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.audio_play_fail));
                break;
            default:
                break;
        }
    }

    /**
     * Returns the card to its idle look: play icon, no pending progress tick, muted wave colour
     * and zero elapsed time. isIdle is set to true, so the next tap plays again.
     */
    private void resetPlayback() {
        playButton.setImageResource(R.drawable.icon_attention_voice_play);
        // 停止进度更新
        currentDurationText.removeCallbacks(progressUpdater);
        waveView.setWaveColor(AppManager.getInstance().getContext().getResources().getColor(R.color.black_alpha15p));
        currentDurationText.setText(TimeFormatter.formatTime(0));
        isIdle = true;
    }
}
