/*
 * Stand-in for DanmakuFlameMaster's DrawHandler (DanmakuFlameMaster, com.github.ctiao, which no registry serves); here only its
 * Callback, in the R8 names the code overrides: b() = prepared, a(DanmakuTimer) = updateTimer,
 * a(BaseDanmaku) = danmakuShown, a() = drawingFinished.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        void b();

        void a(DanmakuTimer timer);

        void a(BaseDanmaku danmaku);

        void a();
    }
}
