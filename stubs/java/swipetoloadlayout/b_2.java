/*
 * Stand-in for SwipeToLoadLayout's refresh listener (R8 name b_2): k_() = onRefresh.
 * (Aspsine SwipeToLoadLayout, repackaged fork "swipetoloadlayout", which no registry serves.)
 */
package swipetoloadlayout;

public interface b_2 {
    void k_();
}
