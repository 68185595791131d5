/*
 * Shows a bottom dialog with a title and a 0–100 slider for beauty strength; each slider change
 * stores the level and passes level/100 to FilterEngine. The level lives in a static field, so a
 * new panel in the same process opens at the last value, and the first panel opens at 50. onStart
 * tells the optional toggle listener that the panel is shown and onDismiss tells it the panel is
 * hidden, so the host must set the listener before showing the panel.
 */
package com.solrino.room.beauty;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dralenia.filterlib.FilterEngine;
import com.solrino.room.R;
import com.solrino.room.core.capture.CaptureWidget;

/**
 * 开播页的美颜设置面板：调节美颜强度（0到1，交给滤镜引擎）。面板显示/关闭时通知开播页
 * 隐藏/恢复其它控件.
 */
public class BeautyConfigFragment extends DialogFragment {

    private static final int MAX_LEVEL = 100;

    public interface OnPanelToggleListener {
        void onPanelToggle(boolean isAnimeShowing);
    }

    private CaptureWidget captureWidget;
    private OnPanelToggleListener panelToggleListener;
    /**
     * Static, so it outlives each dialog instance; it goes back to 50 only when the process
     * restarts.
     */
    private static int beautyLevel = 50;

    public static BeautyConfigFragment newInstance() {
        return new BeautyConfigFragment();
    }

    public void setCaptureWidget(CaptureWidget captureWidget) {
        this.captureWidget = captureWidget;
    }

    public void setPanelToggleListener(OnPanelToggleListener listener) {
        this.panelToggleListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; for example, density 2.75 gives 44 px after truncation.
        int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(inflater.getContext());
        title.setText(R.string.beauty_config_title);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        SeekBar seekBar = new SeekBar(inflater.getContext());
        seekBar.setMax(MAX_LEVEL);
        // The progress is set before the change listener is attached, so opening the panel does
        // not send the stored level to the engine again.
        seekBar.setProgress(beautyLevel);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                applyLevel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        root.addView(seekBar);
        return root;
    }

    private void applyLevel(int level) {
        beautyLevel = level;
        // Maps the slider range onto 0..1: level 35 gives 0.35f and MAX_LEVEL gives 1.0f. The
        // float multiply avoids integer division, which would give 0 for every level below 100.
        FilterEngine.setFloatList(new float[]{level * 1f / MAX_LEVEL});
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() or its window can be null, so the bottom, full-width layout is applied only
        // when both exist.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // onStart can run again when the fragment is started again, so the listener may get true
        // more than once without a false in between.
        if (panelToggleListener != null) {
            panelToggleListener.onPanelToggle(true);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (panelToggleListener != null) {
            panelToggleListener.onPanelToggle(false);
        }
    }
}
