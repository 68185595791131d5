/*
 * Holds one timed animation and advances it by elapsed milliseconds, computing a progress from 0
 * to 1 and calling its listener. state starts at FLAG_ENABLED, whose value 1 matches
 * STATE_RUNNING. Once the remaining time runs out, advance sets it to 0, which is both STATE_IDLE
 * and FLAG_DISABLED.
 */
package com.solrino.avgrela;

public class AnimationItem {
    public class ItemState {
        public static final int STATE_IDLE = 0;
        public static final int STATE_RUNNING = 1;
        public static final int STATE_DONE = 2;
        public static final int DEFAULT_STATE = STATE_IDLE;
    }

    public class ItemGroup {
        public static final int GROUP_PRIMARY = 0;
        public static final int GROUP_SECONDARY = 1;
    }

    public static final int FLAG_ENABLED = 1;
    public static final int FLAG_DISABLED = 0;

    public static final int ERROR_ABORTED = -101;

    public interface ItemListener {
        void onItemFinished(final AnimationItem item);
        void onItemProgress(final AnimationItem item, float ratio);
        void onItemError(final AnimationItem item, int errCode);
    }
    public int groupId;
    public int typeId;
    public int duration;
    //毫秒 ms
    public int remainingTime;

    public ItemListener listener = null;

    public float progress;
    public int state;

    public AnimationItem(int _groupId, int _typeId, int _duration, ItemListener listener) {
        groupId = _groupId;
        typeId = _typeId;
        duration = _duration;
        remainingTime = duration;
        this.listener = listener;
        progress = 0.0f;
        state = FLAG_ENABLED;
    }

    /**
     * Picks the duration from the type id: 0 gives 2000 ms, 1 gives 3500 ms, 2 gives 5000 ms. Any
     * other id keeps 0, which makes the first advance finish the item.
     */
    public AnimationItem(int _groupId, int _typeId, ItemListener listener) {
        groupId = _groupId;
        typeId = _typeId;
        duration = 0;
        if (_typeId != 0) {
            if (_typeId != 1) {
                if (_typeId == 2) {
                    duration = 5000;
                }
            } else {
                duration = 3500;
            }
        } else {
            duration = 2000;
        }
        remainingTime = duration;
        this.listener = listener;
        progress = 0.0f;
        state = FLAG_ENABLED;
    }

    public void advance(int dt)
    {
        if (remainingTime > 0)
            remainingTime -= dt;

        if (remainingTime <= 0) {
            state = 0;
            //done
        } else {
            // For duration 2000 and one step of 30 ms, remainingTime is 1970 and progress is 1 -
            // 1970/2000 = 0.015.
            progress = 1.0f - remainingTime/(float)duration;
        }

        if (listener != null) {
            // On the finishing step progress keeps its previous value, so onItemProgress reports
            // that value right after onItemFinished.
            if (remainingTime <= 0) {
                listener.onItemFinished(this);
            }
            listener.onItemProgress(this, progress);
        }
    }
}
