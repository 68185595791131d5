/*
 * Stand-in for DanmakuFlameMaster's DanmakuFactory (DanmakuFlameMaster, com.github.ctiao, which no registry serves): creates
 * comments of a type (1 scroll right-to-left, 6 left-to-right, 5 top, 4 bottom) with the context's
 * display duration; other types give null.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.b.b.d_2;

public class DanmakuFactory {
    public static final long MIN_DANMAKU_DURATION = 4000;
    public static final long FIX_DANMAKU_DURATION = 3800;

    private final DanmakuContext context;

    DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    public d_2 createDanmaku(int type) {
        return createDanmaku(type, context);
    }

    public d_2 createDanmaku(int type, DanmakuContext ctx) {
        if (type != 1 && type != 4 && type != 5 && type != 6) {
            return null;
        }
        d_2 danmaku = new d_2(type);
        DanmakuContext c = ctx != null ? ctx : context;
        danmaku.duration = (type == 1 || type == 6)
                ? (long) (MIN_DANMAKU_DURATION * c.scrollSpeedFactor)
                : FIX_DANMAKU_DURATION;
        return danmaku;
    }
}
