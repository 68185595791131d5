/*
 * Stand-in for DanmakuFlameMaster's DanmakuTimer under its R8 name (DanmakuFlameMaster, com.github.ctiao, R8-renamed; no registry serves it).
 */
package master.flame.danmaku.b.b;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class f extends DanmakuTimer {
}
