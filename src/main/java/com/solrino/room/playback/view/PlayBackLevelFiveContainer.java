/*
 * Inflates the level-five playback controls and exposes setters through which the caller shows the
 * current and total position text, the seek bar range and progress, and the play/pause icon. The
 * buttons and seek bar do nothing until bind supplies a PlayerView. After that, clicks go through
 * onClick to the presenter obtained from that host, and seek bar changes go straight to the same
 * presenter. Clicks look the presenter up again each time instead of keeping a reference.
 */
package com.solrino.room.playback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrino.room.R;
import com.solrino.room.manager.LiveGiftAnimManager;
import com.solrino.room.playback.PlayerPresenter;
import com.solrino.room.playback.PlayerView;

public class PlayBackLevelFiveContainer extends FrameLayout implements View.OnClickListener {

    private View vRlContainer;
    private TextView tvNowSeek;
    private TextView tvTotalSeek;
    private SeekBar seekBar;
    private ImageView ivPRevious;
    private ImageView ivPause;
    private ImageView ivNext;

    private PlayerView host;

    private LiveGiftAnimManager roomManager;

    public PlayBackLevelFiveContainer(Context context) {
        this(context, null);
    }

    public PlayBackLevelFiveContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayBackLevelFiveContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context)
                .inflate(
                        R.layout.container_play_back_level_5,
                        this);
        vRlContainer = findViewById(R.id.rl_play_contrl_container);
        tvNowSeek = findViewById(R.id.live_playback_seekbar_nowseek);
        tvTotalSeek = findViewById(R.id.live_playback_seekbar_totalseek);
        ivPRevious = findViewById(R.id.iv_playback_play_preview);
        ivPause = findViewById(R.id.live_playback_play_pause);
        ivNext = findViewById(R.id.iv_playback_play_next);
        seekBar = (SeekBar) this.findViewById(R.id.live_playback_seekbar);

    }

    /**
     * Must run before clicks or seeks can reach a presenter. Calling it again with another host
     * registers the listeners again for the new host.
     */
    public void bind(PlayerView host) {
        this.host = host;
        bindListeners();
    }

    private PlayerPresenter getPresenter() {
        if (host != null) {
            // The host's presenter must be a PlayerPresenter, otherwise this cast throws a
            // ClassCastException.
            return (PlayerPresenter) host.obtainPresenter();
        }

        return null;
    }

    private void bindListeners() {
        ivPRevious.setOnClickListener(this);
        ivPause.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        // The presenter itself is the seek bar listener. If the host has no presenter yet, a null
        // listener is set, and seek changes go nowhere until bind runs again.
        seekBar.setOnSeekBarChangeListener(getPresenter());
    }

    public void setNowSeekText(String closingText) {
        tvNowSeek.setText(closingText);
    }

    public void setTotalSeekText(String closingText) {
        tvTotalSeek.setText(closingText);
    }

    /**
     * true means playback is running, so the stop icon is shown. false shows the play icon.
     */
    public void setIvPauseBg(boolean isStart) {
        if(isStart){
            ivPause.setImageResource(R.drawable.icon_live_playback_stop);
        } else{
            ivPause.setImageResource(R.drawable.icon_live_playback_play);
        }
    }

    public void setSeekBarMax(int max){
        seekBar.setMax(max);
    }

    public void setSeekProgress(int progress){
        seekBar.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // With no host or presenter, every button click is ignored.
        if (getPresenter() == null) {
            return;
        }

        if (viewId == R.id.iv_playback_play_preview) {
            getPresenter().onRewindClick();
        } else if(viewId == R.id.live_playback_play_pause){
            // This button always calls startPlayback, whatever icon it currently shows.
            getPresenter().startPlayback();
        } else if (viewId == R.id.iv_playback_play_next) {
            getPresenter().onForwardClick();
        }
    }
}
