/*
 * Stand-in for SwipeToLoadLayout's OnRefreshListener (real-named form).
 * (Aspsine SwipeToLoadLayout, repackaged fork "swipetoloadlayout", which no registry serves.)
 */
package swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
