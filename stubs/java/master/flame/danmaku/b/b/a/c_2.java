/*
 * Stand-in for DanmakuFlameMaster's DanmakuContext under its R8 name (DanmakuFlameMaster, com.github.ctiao, R8-renamed; no registry serves it): a() = create (see DanmakuContext for the setters).
 */
package master.flame.danmaku.b.b.a;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class c_2 extends DanmakuContext {
    protected c_2() {
    }

    public static c_2 a() {
        return new c_2();
    }
}
