/*
 * Video seek bar overlay that shows the position being dragged to and reports drag start and end
 * to a listener. setProgress fixes the bar's maximum at 100, and each percent is turned into
 * milliseconds of the duration it last received. While the user drags, a label shows elapsed/total
 * time with the elapsed part tinted. When the drag ends, the label hides and any added loading
 * views are shown. All touches on the frame are fed to the seek bar.
 */
package com.solrino.video.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrino.video.R;

import java.util.Formatter;
import java.util.Locale;

public class BlackVideoProgressView extends FrameLayout {

    public enum ProgressState {
        INIT, // 空闲
        USING, // 使用
        ENDING // 结束
    }

    private SeekBar seekBar;
    private ViewGroup loadingLayout;
    private TextView seekText;
    private int duration;
    /**
     * Reset to INIT on each attach, set to USING when a drag starts and to ENDING when it ends.
     */
    private ProgressState state = ProgressState.INIT;
    private StringBuilder formatBuilder = new StringBuilder();
    private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    private ProgressListener listener;

    public interface ProgressListener {
        void onStateChange(ProgressState state, int progress);
    }

    public BlackVideoProgressView(Context context) {
        super(context);
        initViews();
    }

    public BlackVideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BlackVideoProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.video_view_progress_black_video, this);
        seekBar = (SeekBar) rootView.findViewById(R.id.play_seekbar);
        loadingLayout = (ViewGroup) rootView.findViewById(R.id.loading_layout);
        seekText = (TextView) rootView.findViewById(R.id.tv_seektext) ;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                 // fromUser为true是用户操作造成的
                int position = (int) (progress / 100.0f * duration);
                // position is the progress percent of duration in milliseconds: progress 25 of a
                // 200000 ms video gives 50000. The label is refreshed for any progress change, a
                // user drag or setProgress alike.
                String text = formatTime(position) + "/" + formatTime(duration);
                SpannableStringBuilder spanBuilder =
                        new SpannableStringBuilder(text);
                // Only the text before the slash, the elapsed time, is coloured.
                spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8383")), 0,text.indexOf("/"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                seekText.setText(spanBuilder);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                state = ProgressState.USING;
                if(listener != null) {
                    int position = (int) (seekBar.getProgress() / 100.0f * duration);
                    listener.onStateChange(state, position);
                }
                seekText.setVisibility(VISIBLE);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                state = ProgressState.ENDING;
                seekText.setVisibility(GONE);
                if(listener != null) {
                    int position = (int) (seekBar.getProgress() / 100.0f * duration);
                    listener.onStateChange(state, position);
                }
                // The loading container is shown only when addLoadingView has put a view into it.
                if(loadingLayout.getChildCount() > 0){
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private String formatTime(int duration) {
        Context context = getContext();
        String durationformat = context.getString(R.string.durationformat);
        // formatter appends to formatBuilder, so the builder is emptied first; otherwise the
        // previous time would be returned along with the new one.
        formatBuilder.setLength(0);
        // Hours are dropped: 3725000 ms is 3725 s, and 3725 % 3600 is 125, giving 2 minutes and 5
        // seconds for the format resource.
        int totalSeconds = duration / 1000;
        return formatter.format(durationformat, totalSeconds % 3600 / 60,
                totalSeconds % 3600 % 60 % 60).toString().trim();
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress, int duration) {
        // duration is stored before the seek bar moves because a progress change calls
        // onProgressChanged, which reads duration for the label.
        this.duration = duration;
        seekBar.setMax(100);
        seekBar.setProgress(progress);
    }

    public void addLoadingView(ViewGroup view) {
        if(view != null) {
            loadingLayout.addView(view);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        state = ProgressState.INIT;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Ancestors may keep intercepting. Every event reaching this frame goes straight to the
        // seek bar and is reported as handled, so the whole frame acts as the seek bar's touch
        // area.
        getParent().requestDisallowInterceptTouchEvent(false);
        seekBar.onTouchEvent(ev);
        return true;
    }
}
