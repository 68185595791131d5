/*
 * Stand-in for DanmakuFlameMaster's Danmakus under its R8 name (DanmakuFlameMaster, com.github.ctiao, R8-renamed; no registry serves it).
 */
package master.flame.danmaku.b.b.a;

import master.flame.danmaku.b.b.m;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public class e extends Danmakus implements m {
}
