/*
 * Audio card that shows a play or pause icon, the current and total time and an animated wave. The
 * base class decides the play state. showPlayingState starts progressUpdater, which every 250 ms
 * reads the media service position, redraws the wave and times, and reschedules itself until the
 * position reaches the duration. showStoppedState cancels it and resets the times. A tap goes
 * first to the ClickCallback and then to the AudioCardActionBase set on the base class, which
 * starts playback.
 */
package com.solrino.dynamic.card.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ClickCallback;
import com.solrino.dynamic.view.VoiceWaveView;
import com.solrino.library.utils.density.DurationFormatUtils;

/**
 * Function： 语音动态
 */

public class AudioPlayerCardView extends BaseAudioPlayStateView implements  View.OnClickListener {
    private static final String TAG = "AudioPlayerCardView";

    public static final int PROGRESS_INTERVAL_MS = 250;
    protected ImageView playButton;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private VoiceWaveView waveView;
    protected int duration;

    public AudioPlayerCardView(Context context) {
        this(context, null);
    }

    public AudioPlayerCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_audio_play_card, this);
        playButton = view.findViewById(R.id.iv_audio_play_card_play);
        currentTimeView = view.findViewById(R.id.tv_audio_play_card_current_duration);
        totalTimeView = view.findViewById(R.id.tv_audio_play_card_total_duration);
        waveView = findViewById(R.id.vw_audio_play_card_wave);
        currentTimeView.setText(DurationFormatUtils.formatDurationHmsCompact(0));
        setOnClickListener(this);
    }

    @Override
    protected void showPlayingState() {
        playButton.setImageResource(R.drawable.dynamic_audio_card_pause);
        // showPlayingUi calls this only on a change to playing, so repeated refreshes do not post
        // the updater again.
        currentTimeView.postDelayed(progressUpdater, PROGRESS_INTERVAL_MS);
    }

    @Override
    protected void showStoppedState() {
        playButton.setImageResource(R.drawable.dynamic_audio_card_play);
        currentTimeView.setText(DurationFormatUtils.formatDurationHmsCompact(0));
        currentTimeView.removeCallbacks(progressUpdater);
        totalTimeView.setText(DurationFormatUtils.formatDurationHmsCompact(duration));
    }

    public void setData(TimelineItemResp data, ClickCallback clickCallback) {

        // The duration is read before setBaseData because setBaseData can reach showStoppedState,
        // which prints this duration.
        duration = 0;
        if (data != null) {
            if (data.getAudioResp() != null) {
                duration = data.getAudioResp().getDuration();
            }
        }

        listener = clickCallback;

        setBaseData(data);
    }

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            long position = ServiceLocator.getInstance().getMediaService().getCurrentPosition();
            // E.g. with a duration of 30000, a position of 30000 or more ends the loop through
            // showStoppedUi, which resets the times. With a duration of 0 this check is skipped,
            // and the loop runs until the stopped state removes it.
            if (duration > 0 && position >= duration) {
                showStoppedUi();
                return;
            }
            waveView.regenerateBars();
            currentTimeView.setText(DurationFormatUtils.formatDurationHmsCompact(position));
            totalTimeView.setText(DurationFormatUtils.formatDurationHmsCompact(duration));
            currentTimeView.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private ClickCallback listener;

    @Override
    public void onClick(View v) {
        if (null != listener) {
            listener.onClick();
        }
        if (null != clickListener){
            clickListener.onCardClick(this, item);
        }
    }

}
