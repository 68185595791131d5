/*
 * Stand-in for SwipeToLoadLayout's SwipeLoadMoreTrigger (R8 name c_2): d() = onLoadMore.
 * (Aspsine SwipeToLoadLayout, repackaged fork "swipetoloadlayout", which no registry serves.)
 */
package swipetoloadlayout;

public interface c_2 {
    void d();
}
