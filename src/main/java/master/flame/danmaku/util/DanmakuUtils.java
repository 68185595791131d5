/*
 * Static helpers for d_2 items that share no state. isOverlapping decides whether two items with
 * the same o() value clash, first by their s() gap and then by comparing position arrays sampled
 * at two moments. drawToCache renders one item into a reusable f cache. compareByTime orders items
 * for sorting, and the rest test text equality and bounds, split text into lines and size bitmaps.
 */
package master.flame.danmaku.util;

import android.text.TextUtils;

import master.flame.danmaku.b.b.a.f;
import master.flame.danmaku.b.b.a.g;
import master.flame.danmaku.b.b.b_2;
import master.flame.danmaku.b.b.d_2;
import master.flame.danmaku.b.b.n;

public class DanmakuUtils {

    /**
     * Needs equal o() values and d1.g() false. A d2 whose s() is not after d1's overlaps at once;
     * otherwise the gap must be under startRelativeTime with neither f() set. Example: s() of 1000
     * and 1500 with startRelativeTime 3000 gives a gap of 500, so an o() of 4 or 5 overlaps
     * outright, and other values are tested at endRelativeTime and at d1's s() plus a().
     */
    public static boolean isOverlapping(n disp, final d_2 d1, final d_2 d2, long startRelativeTime, long endRelativeTime) {
        int type = d1.o();
        if (type != d2.o() || d1.g()) {
            return false;
        }
        final long time1 = d1.s();
        final long time2 = d2.s();
        long deltaDuration = time2 - time1;
        if (deltaDuration <= 0) {
            return true;
        }
        if (Math.abs(deltaDuration) < startRelativeTime && !d1.f() && !d2.f()) {
            if (type == 4 || type == 5
                    || isCollidingAt(disp, d1, d2, endRelativeTime) || isCollidingAt(disp, d1, d2, time1 + d1.a())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isCollidingAt(n disp, d_2 d1, d_2 d2, long time) {
        float[] rect1 = d1.a(disp, time);
        float[] rect2 = d2.a(disp, time);
        // A null array from either a() call counts as no collision.
        return rect1 != null && rect2 != null && checkCollisionRange(d1.o(), d2.o(), rect1, rect2);
    }

    /**
     * Only o() values 1 and 6 can collide, and each compares opposite ends of the arrays: for 1,
     * with e[2] at 100, a t[0] of 80 collides.
     */
    private static boolean checkCollisionRange(int deltaX, int deltaY, float[] e, float[] t) {
        if (deltaX != deltaY) {
            return false;
        }
        if (deltaX == 1) {
            return t[0] < e[2];
        }
        return deltaX == 6 && t[2] > e[0];
    }

    /**
     * disp must be a b_2 or the cast throws; a null cache is replaced by a new one, and that is
     * what the caller gets back.
     */
    public static f drawToCache(d_2 danmaku, n disp, f cache) {
        if (cache == null) {
            cache = new f();
        }
        int width = (int) Math.ceil(danmaku.z);
        int height = (int) Math.ceil(danmaku.A);
        cache.a(width, height, disp.h(), false);
        g canvas = cache.j();
        if (canvas != null) {
            b_2 renderer = (b_2) disp;
            renderer.a(danmaku, canvas.a, 0, 0, true);
            if (disp.b()) {
                canvas.a(disp.e(), disp.f(), disp.l(), disp.m());
            }
        }
        return cache;
    }

    /**
     * 优先级规则:<br/>
     * 1. 时间顺序
     * 2. 类型
     * 3. 文本内容
     * 4. q
     * 5. C
     * 6. hashcode
     */
    public final static int compareByTime(final d_2 d1, final d_2 d2) {
        if(d1 == d2)
            return 0;
        if (d1 == null)
            return -1;
        if (d2 == null)
            return 1;
        // The long difference is reduced to a sign instead of cast, so a large gap cannot overflow
        // an int.
        long lvalue = d1.r() - d2.r();
        if(lvalue > 0)
            return 1;
        if(lvalue < 0)
            return -1;
        int diff = d1.o() - d2.o();
        if(diff > 0){
            return 1;
        } else if(diff < 0){
            return -1;
        }
        if (d1.m == null) {
            return -1;
        }
        if (d2.m == null) {
            return 1;
        }

        diff = d1.m.toString().compareTo(d2.m.toString());
        if (diff != 0) {
            return diff;
        }
        diff = d1.q - d2.q;
        if (diff != 0) {
            return diff >= 0 ? 1 : -1;
        }
        diff = d1.C - d2.C;
        if (diff != 0) {
            return diff >= 0 ? 1 : -1;
        }
        return d1.hashCode() - d1.hashCode();
    }

    public final static boolean hasSameContent(final d_2 d1, final d_2 d2) {
        if (d1 == d2) {
            return false;
        } else if (d1.m == d2.m) {
            return true;
        } else if (d1.m != null && d1.m.equals(d2.m)) {
            return true;
        }
        return false;
    }

    public static final boolean exceedsBounds(n disp, d_2 item) {
        return disp.b() && (item.z > disp.l() || item.A > disp.m());
    }

    public static void setTextAndLines(d_2 danmaku, CharSequence text) {
        danmaku.m = text;
        // Splits on the literal two characters "/n" and keeps trailing empties, so "a/nb/n" gives
        // three lines; with no split, n keeps its earlier value.
        if (!TextUtils.isEmpty(text) && text.toString().contains("/n")) {
            String[] lines = String.valueOf(danmaku.m).split("/n", -1);
            if (lines.length > 1) {
                danmaku.n = lines;
            }
        }
    }

    /**
     * 每个像素占据4个字节
     * */
    public static int getBitmapSize(int w, int h) {
        return w * h * 4;
    }
}
