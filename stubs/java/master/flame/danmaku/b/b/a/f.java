/*
 * Stand-in for DanmakuFlameMaster's DrawingCache under its R8 name (DanmakuFlameMaster, com.github.ctiao, R8-renamed; no registry serves it): a(w, h, density, checkSizeEquals) = build,
 * j() = get (the holder).
 */
package master.flame.danmaku.b.b.a;

public class f {
    private final g holder = new g();

    public f() {
    }

    public void a(int width, int height, int density, boolean checkSizeEquals) {
        holder.build(width, height, density, checkSizeEquals);
    }

    public g j() {
        return holder.a != null ? holder : null;
    }
}
