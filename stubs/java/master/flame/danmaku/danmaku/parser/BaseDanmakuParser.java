/*
 * Stand-in for DanmakuFlameMaster's BaseDanmakuParser (DanmakuFlameMaster, com.github.ctiao, which no registry serves): gives
 * the comments a view starts with (R8 name a() = parse).
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    private IDanmakus danmakus;

    protected abstract IDanmakus a();

    public IDanmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = a();
        }
        return danmakus;
    }
}
