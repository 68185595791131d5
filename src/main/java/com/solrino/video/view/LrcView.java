/*
 * Draws a list of timed text lines centred in the view. Each line sits lineSpacing away from the
 * line whose start time the player progress has reached, and that line is drawn larger and bold.
 * Progress is pulled from the OnPlayerProgressListener on every onDraw. start posts a task that
 * invalidates every 100 ms while running is set, and release clears the flag and the queued post.
 * Attach reposts the task and detach drops it. Before the first line starts, up to three countdown
 * dots can be drawn.
 */
package com.solrino.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the lines of a dubbing script, the one being spoken now highlighted in the middle and the
 * others scrolling above and below it. The time comes from the player through
 * OnPlayerProgressListener; start() keeps following it until release().
 */
public class LrcView extends View {

    /**
     * Milliseconds between redraws while the refresh task is running.
     */
    private static final long REFRESH_INTERVAL = 100;

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineSpacing;
    private List<LrcLine> lrcLines = new ArrayList<>();
    private OnPlayerProgressListener progressListener;
    private boolean showCountDownCircle;
    /**
     * Read by the refresh task, start, release and onAttachedToWindow; the task reposts itself
     * only while this is true.
     */
    private boolean running;

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                refresh();
                postDelayed(this, REFRESH_INTERVAL);
            }
        }
    };

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        normalPaint.setColor(Color.parseColor("#99FFFFFF"));
        normalPaint.setTextSize(15 * density);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setTextSize(17 * density);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setFakeBoldText(true);
        circlePaint.setColor(Color.parseColor("#FF8383"));
        lineSpacing = 36 * density;
    }

    public void setOnPlayerProgressListener(OnPlayerProgressListener listener) {
        this.progressListener = listener;
    }

    public void setLrcInfos(List<LrcLine> infos) {
        // A null list becomes an empty one, so onDraw and currentIndex never see null. A non-null
        // list is kept by reference.
        lrcLines = infos == null ? new ArrayList<LrcLine>() : infos;
        invalidate();
    }

    /**
     * Shows the countdown dots before the first line, the cue that recording is about to start.
     */
    public void setShowCountDownCircle(boolean show) {
        showCountDownCircle = show;
        invalidate();
    }

    /**
     * The running guard keeps a second start from posting a second chain of refresh tasks.
     */
    public void start() {
        if (!running) {
            running = true;
            post(refreshTask);
        }
    }

    /**
     * Redraws for the player's current time.
     */
    public void refresh() {
        invalidate();
    }

    public void release() {
        running = false;
        // Removing the queued task as well means no further run is pending once this returns.
        removeCallbacks(refreshTask);
    }

    /**
     * True when the text is too wide for one line of this view.
     */
    public boolean needsSplit(String text) {
        if (text == null) {
            return false;
        }
        // Before layout the width is 0, so the screen width is used instead. The highlight paint
        // is measured because its text is the larger of the two.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return highlightPaint.measureText(text) > width - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Returns the last line whose start time is at or before progress, so lines must be sorted by
     * start time. Example: starts 0, 2000 and 5000 with progress 3000 give index 1. Progress
     * before every start gives 0.
     */
    private int currentIndex(long progress) {
        int index = 0;
        for (int i = 0; i < lrcLines.size(); i++) {
            if (lrcLines.get(i).getStartTime() <= progress) {
                index = i;
            } else {
                break;
            }
        }
        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lrcLines.isEmpty()) {
            return;
        }
        // Without a listener progress stays 0, so only lines starting at 0 can be highlighted.
        long progress = progressListener == null ? 0 : progressListener.getPlayerProgress();
        int current = currentIndex(progress);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < lrcLines.size(); i++) {
            LrcLine line = lrcLines.get(i);
            float y = centerY + (i - current) * lineSpacing;
            // Lines more than one spacing outside the view are skipped and keep their previous
            // highlighted flag.
            if (y < -lineSpacing || y > getHeight() + lineSpacing) {
                continue;
            }
            // The start-time check matters for index 0, which currentIndex returns even before the
            // first line has started.
            boolean highlighted = i == current && progress >= line.getStartTime();
            line.setHighlighted(highlighted);
            canvas.drawText(line.getText() == null ? "" : line.getText(), centerX, y,
                    highlighted ? highlightPaint : normalPaint);
        }
        if (showCountDownCircle && current == 0 && progress < lrcLines.get(0).getStartTime()) {
            // One dot per second still to wait, at most three, above the first line.
            long left = (lrcLines.get(0).getStartTime() - progress + 999) / 1000;
            // The remaining time is rounded up: 2500 ms left gives (2500+999)/1000 = 3 dots, and
            // 800 ms gives 1.
            int dots = (int) Math.min(3, left);
            float radius = lineSpacing / 10f;
            for (int i = 0; i < dots; i++) {
                // Dots are radius*3 apart and centred: three dots sit at offsets -3r, 0 and 3r,
                // and two dots at -1.5r and 1.5r.
                canvas.drawCircle(centerX + (i - (dots - 1) / 2f) * radius * 3, centerY - lineSpacing * 0.8f, radius, circlePaint);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A running view reposts its task when attached again. Any queued copy is removed first,
        // so only one chain exists.
        if (running) {
            removeCallbacks(refreshTask);
            post(refreshTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // running stays set, so reattaching resumes the refresh.
        removeCallbacks(refreshTask);
    }

    public interface OnPlayerProgressListener {
        int getPlayerProgress();
    }
}
