/*
 * Stand-in for SwipeToLoadLayout's SwipeRefreshTrigger: l_() = onRefresh.
 * (Aspsine SwipeToLoadLayout, repackaged fork "swipetoloadlayout", which no registry serves.)
 */
package swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void l_();
}
