/*
 * Stand-in for DanmakuFlameMaster's IDanmakus (DanmakuFlameMaster, com.github.ctiao, which no registry serves): a collection of
 * comments.
 */
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    void clear();

    /** A copy of the items, ordered by time. */
    List<BaseDanmaku> snapshot();
}
