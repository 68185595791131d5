/*
 * Thin static wrappers over SystemClock for elapsed milliseconds and for sleeping.
 */
package master.flame.danmaku.util;

import android.os.SystemClock;

public class TimeUtils {

    /**
     * 返回从开机到当前的毫秒数，包括休眠时间。
     */
    public static final long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static final void sleep(long ms) {
        SystemClock.sleep(ms);
    }
}
