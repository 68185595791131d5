/*
 * Stand-in for DanmakuFlameMaster's BaseDanmakuParser under its R8 name (DanmakuFlameMaster, com.github.ctiao, R8-renamed; no registry serves it): a() = parse.
 */
package master.flame.danmaku.b.c;

import master.flame.danmaku.b.b.m;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public abstract class a_2 extends BaseDanmakuParser {
    @Override
    protected abstract m a();
}
