/*
 * Hands out one bubble per key, a combo round id, and returns the same bubble while that key stays
 * in use; recycle moves it to an idle list. acquire prefers the bubble set through setBubble, then
 * the most recently idled one. release stops the bubbles in both lists and empties the pool.
 */
package com.solrino.room.view.gift;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐藏礼物气泡的复用池：按连击轮次（lun）取用当前气泡并显示，轮次结束后放回空闲列表，
 * release时停止全部气泡.
 */
public class SpritePool<T extends GiftBubbleListener> {

    private final LongSparseArray<T> inUse = new LongSparseArray<>();
    private final List<T> idle = new ArrayList<>();
    /**
     * Preferred bubble for acquire; handing it out does not clear this field, so later keys are
     * given it again.
     */
    private T bubble;

    public void setBubble(T bubble) {
        this.bubble = bubble;
    }

    /**
     * 取用本轮的气泡：已有则沿用，否则用当前设置的气泡（或空闲列表里的一个）并显示.
     */
    public T acquire(long key) {
        T sprite = inUse.get(key);
        if (sprite != null) {
            return sprite;
        }
        if (bubble != null) {
            sprite = bubble;
            // Taken off the idle list so it cannot also be handed out from there.
            idle.remove(bubble);
        } else if (!idle.isEmpty()) {
            // Takes from the end, so the last recycled bubble is reused first.
            sprite = idle.remove(idle.size() - 1);
        }
        if (sprite != null) {
            inUse.put(key, sprite);
            // show is called only on a new assignment, not when an existing key is looked up
            // again.
            sprite.show();
        }
        return sprite;
    }

    /**
     * 本轮结束，气泡放回空闲列表以便复用.
     */
    public void recycle(long key) {
        T sprite = inUse.get(key);
        if (sprite == null) {
            return;
        }
        inUse.remove(key);
        // The contains check keeps one bubble from appearing twice in the idle list.
        if (!idle.contains(sprite)) {
            idle.add(sprite);
        }
    }

    public void release() {
        for (int i = 0; i < inUse.size(); i++) {
            // After release, bubble is null and both lists are empty, so acquire returns null
            // until setBubble is called again.
            inUse.valueAt(i).stop();
        }
        for (T sprite : idle) {
            sprite.stop();
        }
        inUse.clear();
        idle.clear();
        bubble = null;
    }
}
