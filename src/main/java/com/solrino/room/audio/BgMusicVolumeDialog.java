/*
 * Shows a bottom action sheet holding one seek bar that drives background music through the
 * PiaMusicManager singleton. The sheet is inflated on the first showDialog call and reused after
 * that. The bar runs from 0 to 1024 and starts at the manager's stored bitrate value. Every
 * progress change goes to setVolume, and the final position is saved with setBitrate when the drag
 * ends.
 */
package com.solrino.room.audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.solrino.base.utils.DialogHelper;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.room.R;
import com.solrino.room.manager.PiaMusicManager;

/**
 * 播放音量标准dialog.
 */
public class BgMusicVolumeDialog implements SeekBar.OnSeekBarChangeListener {

    private Context context;
    private int layoutId;
    private ActionSheetDialog volumeDialog;
    private int dialogHeight;


    /**
     * layoutid must contain a SeekBar with id live_music_play_bar; dialogHeight is applied to the
     * sheet when it is first built.
     */
    public BgMusicVolumeDialog(Context context, int layoutid, int dialogHeight) {
        this.context = context;
        this.layoutId = layoutid;
        this.dialogHeight = dialogHeight;
    }

    public void showDialog() {
        if (context == null) {
            return;
        }
        if (volumeDialog == null) {
            volumeDialog = new ActionSheetDialog(context);
            volumeDialog.setHeight(dialogHeight);
            DialogHelper.setupDialog(volumeDialog);

            View view = LayoutInflater.from(context).inflate(layoutId, null);
            SeekBar musicBar = (SeekBar) view.findViewById(R.id.live_music_play_bar);
            // The listener is attached before setProgress, so restoring a stored value other than
            // 0 also fires onProgressChanged and reapplies it through setVolume.
            musicBar.setOnSeekBarChangeListener(this);
            musicBar.setMax(1024);
            musicBar.setProgress(PiaMusicManager.getInstance().getBitrate());
            volumeDialog.setCanceledOnTouchOutside(true);
            volumeDialog.setCustomView(view);
        }
        volumeDialog.show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PiaMusicManager.getInstance().setVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        PiaMusicManager.getInstance().setBitrate(seekBar.getProgress());
    }
}
