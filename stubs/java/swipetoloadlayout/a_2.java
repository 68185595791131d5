/*
 * Stand-in for SwipeToLoadLayout's load-more listener (R8 name a_2): n_() = onLoadMore.
 * (Aspsine SwipeToLoadLayout, repackaged fork "swipetoloadlayout", which no registry serves.)
 */
package swipetoloadlayout;

public interface a_2 {
    void n_();
}
