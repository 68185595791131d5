/*
 * Stand-in for DanmakuFlameMaster's DanmakuTimer (DanmakuFlameMaster, com.github.ctiao, which no registry serves): the current
 * danmaku play time in ms.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long delta = curr - currMillisecond;
        currMillisecond = curr;
        return delta;
    }
}
