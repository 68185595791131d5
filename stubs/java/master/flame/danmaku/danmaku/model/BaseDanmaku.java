/*
 * Stand-in for DanmakuFlameMaster's BaseDanmaku (DanmakuFlameMaster, com.github.ctiao, which no registry serves): one comment
 * with its text, style and time; the stand-in DanmakuView draws it. Factories create the R8-named
 * subclass master.flame.danmaku.b.b.d_2.
 */
package master.flame.danmaku.danmaku.model;

public abstract class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_SCROLL_LR = 6;

    public CharSequence text;
    public String[] lines;
    public int textColor;
    public int textShadowColor;
    public float textSize = -1;
    public int padding;
    public byte priority;
    public boolean isLive;
    public float paintWidth = -1;
    public float paintHeight = -1;
    public int index;
    /** Display duration in ms. */
    public long duration;

    private long time;

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public abstract int getType();

    public long getDuration() {
        return duration;
    }

    /** Whether the comment has finished showing at the given play time. */
    public boolean isTimeOut(long playTime) {
        return playTime - time >= duration;
    }

    /** Whether the comment has not started yet at the given play time. */
    public boolean isLate(long playTime) {
        return playTime < time;
    }
}
