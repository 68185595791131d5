/*
 * Holds pending gifts in arrival order. enqueue and enqueueAll append, and both return false for
 * null or empty input. addFirst puts one gift at the head, and dequeue or poll take the head,
 * returning null when empty.
 */
package com.solrino.base.gift.show;

import com.solrino.base.bean.data.DataGoods;

import java.util.List;
import java.util.Vector;

/**
 * 礼物队列
 */
public class GiftQueue {

    /**
     * Vector synchronizes each single call. A size check followed by a remove is still two
     * separate calls, so dequeue, poll and clear hold the GiftQueue lock around them.
     */
    private Vector<DataGoods> queue = new Vector<>();

    public GiftQueue() {

    }

    public boolean enqueue(DataGoods data) {
        boolean result = false;
        if (data == null) {
            return result;
        }

        result = queue.add(data);
        return result;
    }

    public boolean enqueueAll(List<DataGoods> datas) {
        boolean result = false;
        if (datas == null || datas.size() == 0) {
            return result;
        }

        result = queue.addAll(datas);
        return result;
    }

    /**
     * dequeue and poll behave identically.
     */
    public synchronized DataGoods dequeue() {
        if (queue.size() > 0) {
            return queue.remove(0);
        }
        return null;
    }

    public synchronized void addFirst(DataGoods data) {
        if (data == null) {
            return;
        }

        queue.add(0, data);
    }

    public synchronized void clear() {
        if (queue.size() > 0) {
            queue.removeAllElements();
        }
    }

    /**
     * isEmpty and size do not take the GiftQueue lock, so their answer can be stale by the time a
     * following dequeue runs.
     */
    public boolean isEmpty() {
        return (queue.size() == 0);
    }

    public synchronized DataGoods poll() {
        if (queue.size() > 0) {
            return queue.remove(0);
        }
        return null;
    }

    public int size() {
        return queue.size();
    }

}
