/*
 * Stand-in for DanmakuFlameMaster's BaseDanmaku under its R8 name (DanmakuFlameMaster, com.github.ctiao, R8-renamed; no registry serves it): the comment class the factory creates, a BaseDanmaku of a
 * given type. It also carries the R8-named members the in-tree util package
 * (master.flame.danmaku.util) reads and writes: fields m = text, n = lines, q = textColor,
 * C = index, z = paintWidth, A = paintHeight (z and A are set together with paintWidth and
 * paintHeight when the view measures); o() = getType, r() = getTime, s() = getActualTime,
 * a() = getDuration, f() = isTimeOut, g() = isOutside, a(n, long) = getRectAtTime.
 */
package master.flame.danmaku.b.b;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class d_2 extends BaseDanmaku {
    public CharSequence m;
    public String[] n;
    public int q;
    public int C;
    public float z = -1;
    public float A = -1;

    private final int type;
    /** Vertical position on the view, set when the view lays the comment out. */
    public float top;
    /** Play time of the view's last frame. */
    public long lastFrameTime;

    public d_2(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    /** Records the measured size under both names. */
    public void setPaintSize(float width, float height) {
        paintWidth = width;
        paintHeight = height;
        z = width;
        A = height;
    }

    public int o() {
        return getType();
    }

    public long r() {
        return getTime();
    }

    public long s() {
        return getTime();
    }

    public long a() {
        return getDuration();
    }

    public boolean f() {
        return isTimeOut(lastFrameTime);
    }

    public boolean g() {
        return isLate(lastFrameTime) || isTimeOut(lastFrameTime);
    }

    /** The comment's rectangle {left, top, right, bottom} on the displayer at a play time, or null. */
    public float[] a(n displayer, long playTime) {
        if (isLate(playTime) || isTimeOut(playTime) || paintWidth < 0) {
            return null;
        }
        float progress = duration > 0 ? (float) (playTime - getTime()) / duration : 1f;
        float left;
        switch (type) {
            case TYPE_SCROLL_RL:
                left = displayer.e() - progress * (displayer.e() + paintWidth);
                break;
            case TYPE_SCROLL_LR:
                left = progress * (displayer.e() + paintWidth) - paintWidth;
                break;
            default:
                left = (displayer.e() - paintWidth) / 2f;
                break;
        }
        return new float[]{left, top, left + paintWidth, top + paintHeight};
    }
}
