/*
 * Shows a modal recording overlay that switches between three mutually exclusive panels: the live
 * recording panel with a volume icon or countdown, a cancel hint, and a too-short or too-long
 * hint. show() must run first, since it creates the Dialog and looks up every view. The panel and
 * volume methods do nothing unless the dialog is showing, while updateCountDown and hideCountDown
 * touch the views directly.
 */
package com.solrino.im.chat.audio;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.im.R;

public class RecordingDialog {

    private Context context;
    private Dialog dialog;

    private View recordingLayout;
    private ImageView voiceIcon;
    private TextView countDownText;

    private View cancelLayout;

    private View timeLayout;
    private TextView timeText;

    public RecordingDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new Dialog and inflates the layout again, replacing the previous view
     * references. Touches outside the dialog do not dismiss it.
     */
    public void show() {
        dialog = new Dialog(context, R.style.live_LibraryDialog);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.im_dialog_recording, null);
        dialog.setContentView(view);
        initViews(view);
        dialog.show();
    }

    private void initViews(View view) {
        recordingLayout = view.findViewById(R.id.rl_recording);
        voiceIcon = view.findViewById(R.id.iv_voice);
        countDownText = view.findViewById(R.id.tv_count_down_num);
        cancelLayout = view.findViewById(R.id.rl_cancel_record);
        timeLayout = view.findViewById(R.id.rl_time);
        timeText = view.findViewById(R.id.tv_time);
    }

    public void showRecording() {
        if (dialog != null && dialog.isShowing()) {
            recordingLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
        }
    }

    public void showCancelHint() {
        if (dialog != null && dialog.isShowing()) {
            cancelLayout.setVisibility(View.VISIBLE);
            recordingLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * true selects the too-short text and false the too-long text. Both replace the other two
     * panels.
     */
    public void showTimeHint(boolean tooShort) {
        if (dialog != null && dialog.isShowing()) {
            timeLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.GONE);
            recordingLayout.setVisibility(View.GONE);
            timeText.setText(tooShort ? context.getString(R.string.im_speak_too_short) : context.getString(R.string.im_speak_too_long));
        }
    }

    /**
     * Resolves the drawable by name, so level 3 becomes "im_icon_voice_03" but level 10 becomes
     * "im_icon_voice_010". A name with no drawable makes getIdentifier return 0.
     */
    public void setVolumeLevel(int level) {
        if (dialog != null && dialog.isShowing()) {
            int id = context.getResources().getIdentifier("im_icon_voice_0" + level, "drawable", context.getPackageName());
            voiceIcon.setImageResource(id);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Replaces the volume icon with the seconds left, showing 0 for zero and for negative values.
     * It has no isShowing check, so calling it before show() throws NullPointerException on the
     * unset views.
     */
    public void updateCountDown(int durationLeft) {
        voiceIcon.setVisibility(View.GONE);
        countDownText.setVisibility(View.VISIBLE);
        if (durationLeft <= 0) {
            countDownText.setText(String.valueOf(0));
        } else {
            countDownText.setText(String.valueOf(durationLeft));
        }
    }

    /**
     * Undoes updateCountDown by bringing back the volume icon and hiding the number.
     */
    public void hideCountDown() {
        voiceIcon.setVisibility(View.VISIBLE);
        countDownText.setVisibility(View.GONE);
    }
}
