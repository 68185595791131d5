/*
 * Stand-in for DanmakuFlameMaster's DanmakuView (com.github.ctiao, which no registry serves): a
 * View that draws the comments of its parser plus those added later, each at its time, scrolling
 * across (or fixed at the top/bottom) on its own clock that start/pause/resume/seek drive.
 * R8 names as the code calls them: a(boolean) = enableDanmakuDrawingCache, a(parser, context) =
 * prepare, a() = isPrepared, b() = isPaused, e() = start, g() = pause, h() = resume, i() =
 * release, k() = show, l() = hide, a(Long) = seekTo, a(BaseDanmaku) = addDanmaku, c(boolean) =
 * removeAllDanmakus.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import master.flame.danmaku.a.c_2;
import master.flame.danmaku.b.b.b_2;
import master.flame.danmaku.b.b.d_2;
import master.flame.danmaku.b.b.f;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private DrawHandler.Callback callback;
    private c_2.a_2 obfCallback;
    private DanmakuContext context;
    private IDanmakus danmakus = new Danmakus();
    private final f timer = new f();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final Set<BaseDanmaku> shown = new HashSet<>();
    private final List<d_2> rowLast = new ArrayList<>();
    private final Displayer displayer = new Displayer();

    private boolean drawingCacheEnabled;
    private boolean prepared;
    private boolean started;
    private boolean paused = true;
    /** Play time at resumeUptime. */
    private long baseTime;
    private long resumeUptime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void setCallback(c_2.a_2 callback) {
        this.obfCallback = callback;
    }

    /**
     * The flag is only stored and drawing never reads it, whereas the library's
     * enableDanmakuDrawingCache switches its drawing cache on or off.
     */
    public void a(boolean enable) {
        drawingCacheEnabled = enable;
    }

    public void a(BaseDanmakuParser parser, DanmakuContext config) {
        context = config;
        IDanmakus parsed = parser != null ? parser.getDanmakus() : null;
        danmakus = parsed != null ? parsed : new Danmakus();
        prepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (!prepared) {
                    return;
                }
                if (callback != null) {
                    callback.b();
                }
                if (obfCallback != null) {
                    obfCallback.b();
                }
            }
        });
    }

    public boolean a() {
        return prepared;
    }

    public boolean b() {
        return paused;
    }

    private long playTime() {
        return paused ? baseTime : baseTime + (SystemClock.uptimeMillis() - resumeUptime);
    }

    public void e() {
        started = true;
        paused = false;
        baseTime = 0;
        resumeUptime = SystemClock.uptimeMillis();
        shown.clear();
        rowLast.clear();
        invalidate();
    }

    public void g() {
        if (!paused) {
            baseTime = playTime();
            paused = true;
        }
    }

    public void h() {
        if (prepared && paused) {
            resumeUptime = SystemClock.uptimeMillis();
            paused = false;
            started = true;
            invalidate();
        }
    }

    public void a(Long ms) {
        baseTime = ms != null ? ms : 0;
        resumeUptime = SystemClock.uptimeMillis();
        shown.clear();
        rowLast.clear();
        invalidate();
    }

    public void a(BaseDanmaku danmaku) {
        if (danmaku != null) {
            danmakus.addItem(danmaku);
            invalidate();
        }
    }

    /**
     * The argument is ignored: this stub always empties the list and the comments already on
     * screen, while the library keeps the comments on screen when it is false.
     */
    public void c(boolean clearOnScreen) {
        danmakus.clear();
        shown.clear();
        rowLast.clear();
        invalidate();
    }

    /**
     * k() and l() change the whole View's visibility here, unlike the library's show and hide,
     * which leave the View visible and only show or hide the comments it draws.
     */
    public void k() {
        setVisibility(VISIBLE);
    }

    public void l() {
        setVisibility(INVISIBLE);
    }

    public void i() {
        prepared = false;
        started = false;
        paused = true;
        danmakus.clear();
        shown.clear();
        rowLast.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || !started || context == null) {
            return;
        }
        long now = playTime();
        timer.update(now);
        if (callback != null) {
            callback.a(timer);
        }
        if (obfCallback != null) {
            obfCallback.a(timer);
        }
        BaseCacheStuffer stuffer = context.getCacheStuffer();
        for (BaseDanmaku item : danmakus.snapshot()) {
            if (!(item instanceof d_2)) {
                continue;
            }
            d_2 danmaku = (d_2) item;
            danmaku.lastFrameTime = now;
            if (danmaku.isLate(now) || danmaku.isTimeOut(now)) {
                continue;
            }
            applyPaint(danmaku);
            if (danmaku.paintWidth < 0 || danmaku.z < 0) {
                stuffer.measure(danmaku, paint, false);
                danmaku.setPaintSize(danmaku.paintWidth, danmaku.paintHeight);
            }
            if (!shown.contains(danmaku)) {
                if (!placeRow(danmaku, now)) {
                    continue;
                }
                shown.add(danmaku);
                if (stuffer.getProxy() != null) {
                    stuffer.getProxy().prepareDrawing(danmaku, false);
                }
                if (callback != null) {
                    callback.a(danmaku);
                }
                if (obfCallback != null) {
                    obfCallback.a(danmaku);
                }
            }
            float[] rect = danmaku.a(displayer, now);
            if (rect != null) {
                displayer.a(danmaku, canvas, rect[0], rect[1], false);
            }
        }
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }

    private void applyPaint(BaseDanmaku danmaku) {
        float size = danmaku.textSize > 0 ? danmaku.textSize : 25f * getResources().getDisplayMetrics().density;
        paint.setTextSize(size * context.getScaleTextSize());
        paint.setColor(danmaku.textColor == 0 ? 0xffffffff : danmaku.textColor);
        if (context.isShadowEnabled()) {
            paint.setShadowLayer(context.getShadowRadius(), 0, 0, danmaku.textShadowColor);
        } else {
            paint.clearShadowLayer();
        }
    }

    /** Picks a free line for a comment that starts showing; false when every line is taken. */
    private boolean placeRow(d_2 danmaku, long now) {
        float lineHeight = Math.max(danmaku.paintHeight, 1f);
        int rows = Math.max(1, (int) (getHeight() / lineHeight));
        int maxLines = context.getMaximumLines(danmaku.getType());
        if (maxLines > 0) {
            rows = Math.min(rows, maxLines);
        }
        while (rowLast.size() < rows) {
            rowLast.add(null);
        }
        for (int row = 0; row < rows; row++) {
            d_2 last = rowLast.get(row);
            boolean free = last == null || last.isTimeOut(now);
            if (!free && (danmaku.getType() == BaseDanmaku.TYPE_SCROLL_RL || danmaku.getType() == BaseDanmaku.TYPE_SCROLL_LR)) {
                float[] r = last.a(displayer, now);
                free = r == null || (danmaku.getType() == BaseDanmaku.TYPE_SCROLL_RL ? r[2] < getWidth() : r[0] > 0);
            }
            if (free) {
                rowLast.set(row, danmaku);
                danmaku.top = danmaku.getType() == BaseDanmaku.TYPE_FIX_BOTTOM
                        ? getHeight() - (row + 1) * lineHeight : row * lineHeight;
                return true;
            }
        }
        return false;
    }

    /** Draws through the context's cache stuffer: background, then text. */
    private class Displayer extends b_2 {
        @Override
        public void a(d_2 danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread) {
            BaseCacheStuffer stuffer = context.getCacheStuffer();
            stuffer.drawBackground(danmaku, canvas, left, top);
            stuffer.drawText(danmaku, canvas, left, top, paint, fromWorkerThread);
        }

        @Override
        public int e() {
            return getWidth();
        }

        @Override
        public int f() {
            return getHeight();
        }

        @Override
        public int h() {
            return getResources().getDisplayMetrics().densityDpi;
        }

        @Override
        public boolean b() {
            return isHardwareAccelerated();
        }

        @Override
        public int l() {
            return getWidth();
        }

        @Override
        public int m() {
            return getHeight();
        }
    }
}
