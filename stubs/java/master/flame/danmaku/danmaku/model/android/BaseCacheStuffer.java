/*
 * Stand-in for DanmakuFlameMaster's BaseCacheStuffer (DanmakuFlameMaster, com.github.ctiao, which no registry serves): measures
 * and draws one comment (background, then text); Proxy hears before a comment is drawn and when
 * it is dropped.
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    public static abstract class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    protected Proxy mProxy;

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    public Proxy getProxy() {
        return mProxy;
    }

    /** Sets the comment's paintWidth and paintHeight. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    public abstract void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top);

    public abstract void drawText(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint,
                                  boolean fromWorkerThread);
}
