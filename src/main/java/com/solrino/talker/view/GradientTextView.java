/*
 * Paints a highlight color over a TextView's text, revealing each line from left to right.
 * startAnimation splits the laid-out text into lines and gives each line a share of the total
 * duration in proportion to its character count. A ticker thread then calls advance every 50 ms,
 * which finds the current line and how far into it the reveal has got. onDraw repaints finished
 * lines fully and clips the current one. Once the duration is exceeded, the end listener runs on
 * the UI thread.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.solrino.base.log.AppLog;
import com.solrino.talker.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 滚动渐变效果的TextView
 * <p>
 * 算法思路：
 * 1.在启动动画时对文字按照行分割
 * 2.对每行的耗时做计算（每行的耗时公式=每行文字数量/总文字数量 * 总耗时）
 * 3.每帧刷新的时候根据总的耗时占比算出当前耗时，并依次算出当前行、当前行耗时、当前行滚动比例
 *
 */
public class GradientTextView extends AppCompatTextView {

    private static final String TAG = GradientTextView.class.getSimpleName();
    private static final long FRAME_INTERVAL = 50;

    private AnimationTicker ticker;
    /**
     * This is the share of the current line that is revealed, from 0 to 1.
     */
    private float fraction;
    private long elapsed;
    private AnimEndListener animListener;


    private long durationMs = 7000;
    private List<String> lines = new ArrayList<>();
    /**
     * Each entry holds the milliseconds given to the entry of lines at the same index. advance
     * walks their running sum to find the current line.
     */
    private List<Float> lineWeights = new ArrayList<>();
    private SpannableStringBuilder contentBuilder;

    private Rect lineBounds = new Rect();
    private int highlightColor;
    /**
     * This is the index of the line being revealed; every line before it is drawn fully
     * highlighted.
     */
    private int visibleLineCount;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        highlightColor = ResourcesCompat.getColor(getResources(), R.color.color_FF8383, null);
    }

    public void setGradientColor(int color){
        this.highlightColor = color;
    }

    public void setDuration(long durationMs) {
        this.durationMs = durationMs;
    }

    public void setAnimListener(AnimEndListener animListener) {
        this.animListener = animListener;
    }

    /**
     * 设置文字内容，内容变化后需要重新绘制
     */
    public void setContent(CharSequence content) {
        // Null content is ignored and leaves the current text and animation state as they are.
        if (content == null) {
            return;
        }
        setText(content);
        fraction = 0;
        elapsed = 0;
        visibleLineCount = 0;
        // With empty lists, onDraw draws only the plain text until startAnimation splits the new
        // text.
        lines = new ArrayList<>();
        lineWeights = new ArrayList<>();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lines.size() == 0) {
            return;
        }

        // 获取画笔
        TextPaint paint = getPaint();
        // super.onDraw has already drawn the plain text, so the highlight is drawn on top with the
        // same paint and font, only the color changed.
        paint.setColor(highlightColor);
        Layout layout = getLayout();

        // 绘制所有已经结束高亮的行（关键是要裁剪掉超出text范围的区域）
        for (int line = 0; line < visibleLineCount && line < lines.size(); line++) {
            String drawLine = lines.get(line);
            canvas.save();
            // getLineBounds fills lineBounds with the rectangle of the line and returns its
            // baseline, which becomes the y of drawText.
            int lineBaseline = getLineBounds(line, lineBounds);
            canvas.clipRect(lineBounds);
            canvas.drawText(drawLine, lineBounds.left + layout.getLineLeft(line), lineBaseline, paint);
            canvas.restore();
        }

        // 绘制正在执行的行（通过裁剪实现）
        if (visibleLineCount < lines.size()) {
            String drawLine = lines.get(visibleLineCount);
            canvas.save();
            int baseline = getLineBounds(visibleLineCount, lineBounds);
            float measureText = paint.measureText(drawLine);
            float lineLeft = lineBounds.left + layout.getLineLeft(visibleLineCount);
            // The right edge of the clip is the measured width times fraction, so the current line
            // is revealed from left to right. The left edge is the line bounds, and the text is
            // drawn at the line's start.
            canvas.clipRect(lineBounds.left, lineBounds.top, lineLeft + measureText * fraction, lineBounds.bottom);
            canvas.drawText(drawLine, lineLeft, baseline, paint);
            canvas.restore();
        }
    }

    void advance() {
        // 每帧逻辑控制
        elapsed += FRAME_INTERVAL;
        // The test is strictly greater than, so with the default 7000 ms the run ends on the 141st
        // tick, at 7050 ms.
        if (elapsed > durationMs) {
            ticker.stopTicking();
            notifyAnimEnd();
            return;
        }
        float duration = 0;
        List<Float> weights = lineWeights;
        for (int i = 0; i < weights.size(); i++) {
            duration += weights.get(i);
            if (elapsed <= duration) {
                visibleLineCount = i;
                fraction = 1.0f - (duration - elapsed) / weights.get(i);
                break;
            }
        }
        postInvalidate();
    }

    private void notifyAnimEnd() {
        // Posting moves the finish callback from the ticker thread onto the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (animListener != null) {
                    animListener.onFinish();
                }
            }
        });
    }

    /**
     * 启动动画
     */
    public void startAnimation() {
        // Does not start a new run while one is going. Each run starts from the beginning with
        // freshly split lines.
        if (ticker != null && ticker.running) {
            AppLog.logLiveCommon(TAG, "动画执行中");
            return;
        }
        // Lines are cut from the current layout, so the view must already be laid out for the
        // split to follow the wrapped lines.
        String content = getText().toString();
        if (content.length() == 0) {
            return;
        }
        // Example: 10 characters over 7000 ms give 700 ms each. If the layout wraps them as 6 and
        // 4 characters, the weights are 4200 and 2800.
        float everyCharDuration = 1.0f * durationMs / content.length();
        Layout layout = getLayout();
        fraction = 0;
        elapsed = 0;
        visibleLineCount = 0;
        lines = new ArrayList<>();
        lineWeights = new ArrayList<>();
        int cutStart = 0;
        int lineCount = getLineCount();
        for (int i = 0; i < lineCount; i++) {
            // getLineEnd is the offset just after the line, so the substrings follow each other
            // over the text with no gaps and no overlap.
            int lineEnd = layout.getLineEnd(i);
            String cutLine = content.substring(cutStart, lineEnd);
            lines.add(cutLine);
            lineWeights.add(cutLine.length() * everyCharDuration);
            cutStart = lineEnd;
        }
        ticker = new AnimationTicker(this, FRAME_INTERVAL);
        ticker.startTicking();
    }


    /**
     * 主动停止动画
     */
    public void stopAnimation() {
        if (ticker != null) {
            ticker.stopTicking();
        }
        // A run stopped here reports no finish, even when an end callback has already been posted.
        animListener = null;
    }

    /**
     * The thread holds the view through a WeakReference. Each loop calls advance if the view is
     * still there, then sleeps for the interval, until stopTicking clears running.
     */
    private static class AnimationTicker extends Thread {

        private boolean running;
        private long interval;
        private WeakReference<GradientTextView> viewRef;

        public AnimationTicker(GradientTextView view, long interval) {
            this.viewRef = new WeakReference<>(view);
            this.interval = interval;
        }

        public void startTicking() {
            running = true;
            start();
        }

        public void stopTicking() {
            running = false;
        }

        @Override
        public void run() {
            super.run();
            while (running) {
                if (viewRef.get() != null) {
                    viewRef.get().advance();
                }
                try {
                    sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface AnimEndListener {
        void onFinish();
    }

}
