/*
 * Stand-in for DanmakuFlameMaster's AbsDisplayer under its R8 name (DanmakuFlameMaster, com.github.ctiao, R8-renamed; no registry serves it): a displayer that draws one comment onto a canvas
 * (a(danmaku, canvas, left, top, fromWorkerThread) = drawDanmaku).
 */
package master.flame.danmaku.b.b;

import android.graphics.Canvas;

public abstract class b_2 implements n {
    public abstract void a(d_2 danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread);
}
