/*
 * Shows one audio clip per card with a play/stop button, sharing a single static MediaPlayer
 * across all cards. The static playingView marks which card owns that player. Starting a card
 * first releases any player and resets the other card's button. Binding new data, finishing the
 * clip or detaching the playing card all stop playback.
 */
package com.solrino.person.view;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.library.utils.density.DensityUtils;

import java.io.IOException;

/**
 * Audio card of the person lists: the clip's title and length and a play/stop button. One clip
 * plays at a time; starting another stops the one playing.
 */
public class PersonAudioView extends LinearLayout {

    /**
     * Static, so every card shares it: at most one player exists, and stopPlaying releases it for
     * all.
     */
    private static MediaPlayer player;
    private static PersonAudioView playingView;

    private final TextView playView;
    private final TextView titleView;
    private final TextView durationView;
    private String url;

    public PersonAudioView(Context context) {
        this(context, null);
    }

    public PersonAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dip2px(context, 10);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.parseColor("#F7F7F7"));
        playView = new TextView(context);
        playView.setTextSize(18);
        playView.setText("▶");
        playView.setPadding(0, 0, padding, 0);
        addView(playView);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        durationView = new TextView(context);
        durationView.setTextSize(12);
        durationView.setTextColor(Color.parseColor("#989F9B"));
        addView(durationView);
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card that is playing stops it; tapping any other card starts that
                // card, which stops the one that was playing.
                if (playingView == PersonAudioView.this) {
                    stopPlaying();
                } else {
                    play();
                }
            }
        });
    }

    public void bindData(TimelineItemResp resp) {
        DataAudioResp audio = resp == null ? null : resp.getAudioResp();
        // A card that is rebound to other data while playing stops first, so its button does not
        // show the old clip as playing.
        if (playingView == this) {
            stopPlaying();
        }
        if (audio == null) {
            url = null;
            titleView.setText("");
            durationView.setText("");
            return;
        }
        url = audio.getUrl();
        titleView.setText(audio.getTitle());
        int seconds = audio.getDuration();
        // Seconds become minutes and two-digit seconds, for example 125 gives "2:05".
        durationView.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
    }

    private void play() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Releases any clip that is already playing, and resets its card, before this card's
        // player is created.
        stopPlaying();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        // prepareAsync returns at once; playback begins only once this listener reports the clip
        // is ready.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
            // This card becomes the playing card only after preparation has started without an
            // exception.
            playingView = this;
            playView.setText("■");
        } catch (IOException | IllegalStateException e) {
            // On a bad source or state, the new player is released; no card is marked playing.
            stopPlaying();
        }
    }

    private static void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (playingView != null) {
            playingView.playView.setText("▶");
            playingView = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A card leaving the window while playing releases the shared player and clears the static
        // reference to itself.
        if (playingView == this) {
            stopPlaying();
        }
    }
}
