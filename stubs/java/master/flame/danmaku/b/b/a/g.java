/*
 * Stand-in for DanmakuFlameMaster's DrawingCacheHolder under its R8 name (DanmakuFlameMaster, com.github.ctiao, R8-renamed; no registry serves it): a bitmap and the canvas (field a) that draws into it.
 * a(int, int, int, int) = splitWith: the stand-in keeps one bitmap and does not tile it.
 */
package master.flame.danmaku.b.b.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class g {
    public Canvas a;
    public Bitmap bitmap;
    public int width;
    public int height;

    void build(int w, int h, int density, boolean checkSizeEquals) {
        if (bitmap != null && (checkSizeEquals ? (w == width && h == height) : (w <= width && h <= height))) {
            bitmap.eraseColor(0);
            return;
        }
        width = Math.max(w, 1);
        height = Math.max(h, 1);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (density > 0) {
            bitmap.setDensity(density);
        }
        a = new Canvas(bitmap);
    }

    public void a(int screenWidth, int screenHeight, int maxCacheWidth, int maxCacheHeight) {
    }
}
