/*
 * Stand-in for XRecyclerView's BaseRefreshHeader (R8 name b_2; repackaged fork "xrecyclerview",
 * which no registry serves): a(float) = onMove, a() = releaseAction (true = start a refresh),
 * b() = refreshComplete. States: 0 normal, 1 release to refresh, 2 refreshing, 3 done.
 */
package xrecyclerview;

public interface b_2 {
    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    void a(float delta);

    boolean a();

    void b();
}
