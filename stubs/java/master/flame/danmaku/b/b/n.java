/*
 * Stand-in for DanmakuFlameMaster's IDisplayer under its R8 name (DanmakuFlameMaster, com.github.ctiao, R8-renamed; no registry serves it): e() = getWidth, f() = getHeight, h() = getDensityDpi,
 * b() = isHardwareAccelerated, l() = getMaximumCacheWidth, m() = getMaximumCacheHeight.
 */
package master.flame.danmaku.b.b;

public interface n {
    int e();

    int f();

    int h();

    boolean b();

    int l();

    int m();
}
