/*
 * Stand-in for SwipeToLoadLayout's SwipeTrigger (R8 name d_2), shared by headers and footers:
 * a() = onPrepare, a(int, boolean, boolean) = onMove(offset, isComplete, automatic),
 * b() = onRelease, c() = onComplete, e() = onReset.
 * (Aspsine SwipeToLoadLayout, repackaged fork "swipetoloadlayout", which no registry serves.)
 */
package swipetoloadlayout;

public interface d_2 {
    void a();

    void a(int offset, boolean isComplete, boolean automatic);

    void b();

    void c();

    void e();
}
