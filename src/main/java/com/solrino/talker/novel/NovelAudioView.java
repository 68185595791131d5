/*
 * Drives an audio button that spins while playing: updateStatus maps a state code to visibility,
 * icon and rotation, and a click tells a registered callback whether the rotating view's current
 * status is 1. The two paths are separate, so updateStatus never notifies the callback.
 */
package com.solrino.talker.novel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.talker.R;
import com.solrino.talker.view.RotateImageView;

public class NovelAudioView extends RotateImageView implements View.OnClickListener {

    /**
     * Negative so they cannot clash with the rotating view's status codes 1 and 2, which
     * updateStatus accepts in the same switch.
     */
    public static final int STATE_GONE = -1;
    public static final int STATE_VISIBLE = -2;
    public static final int STATE_MUTED = -3;
    public static final int STATE_BGM = -4;

    public NovelAudioView(Context context) {
        this(context, null);
    }

    public NovelAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view listens to its own clicks, so a click listener set later by a caller replaces
        // this one and onClick stops firing.
        setOnClickListener(this);
    }

    /**
     * With no callback the click is ignored; otherwise the callback gets true only for status 1,
     * and false for 2 or any other value.
     */
    @Override
    public void onClick(View v) {
        // status 1 of the rotating view means it is currently playing
        if (getCurStatus() == 1) {
            if (playStatusCallBack != null) {
                playStatusCallBack.onPlayStatusChanged(true);
            }
        } else {
            if (playStatusCallBack != null) {
                playStatusCallBack.onPlayStatusChanged(false);
            }
        }
    }

    /**
     * Null until setOnPlayStatusCallBack is called; passing null there turns click reporting off
     * again.
     */
    private PlayStatusCallBack playStatusCallBack;

    public interface PlayStatusCallBack {
        void onPlayStatusChanged(boolean isPlaying);
    }

    public void setOnPlayStatusCallBack(PlayStatusCallBack playStatusCallBack) {
        this.playStatusCallBack = playStatusCallBack;
    }

    public void updateStatus(int status) {
        switch (status) {
            case STATE_GONE:
                setVisibility(GONE);
                stopRotate();
                break;

            case STATE_VISIBLE:
                // Only shows the view; the icon and rotation keep whatever the last state set.
                setVisibility(VISIBLE);
                break;

            case STATE_MUTED:
                setVisibility(VISIBLE);
                setImageResource(R.drawable.t_icon_novel_bgm_mute);
                stopRotate();
                break;

            case STATE_BGM:
                setVisibility(VISIBLE);
                setImageResource(R.drawable.t_icon_novel_bgm);
                startRotate();
                break;

            // playing
            case 1:
                setVisibility(VISIBLE);
                startRotate();
                break;

            // paused
            case 2:
                setVisibility(VISIBLE);
                stopRotate();
                break;

            // Any other code, such as 0 or 3, leaves the view unchanged.
            default:
                break;
        }
    }
}
