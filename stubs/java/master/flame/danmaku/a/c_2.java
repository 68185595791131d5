/*
 * Stand-in for DanmakuFlameMaster's DrawHandler under its R8 name (DanmakuFlameMaster, com.github.ctiao, R8-renamed; no registry serves it); here only its Callback (a_2): b() = prepared,
 * a(f) = updateTimer, a(d_2) = danmakuShown, a() = drawingFinished.
 */
package master.flame.danmaku.a;

import master.flame.danmaku.b.b.d_2;
import master.flame.danmaku.b.b.f;

public class c_2 {

    public interface a_2 {
        void b();

        void a(f timer);

        void a(d_2 danmaku);

        void a();
    }
}
