/*
 * An ArrayList that also serves as a FIFO queue. enqueue and enqueueAll add at the tail, addFirst
 * pushes to the head, and poll or dequeue take from the head.
 */
package com.solrino.base.utils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 消息列表, 也当先进先出队列使用: enqueue 加到末尾, poll/dequeue 取出队首.
 */
public class MsgList<T> extends ArrayList<T> {

    public void enqueue(T item) {
        add(item);
    }

    public void enqueueAll(Collection<? extends T> items) {
        addAll(items);
    }

    public void addFirst(T item) {
        add(0, item);
    }

    /**
     * 取出并移除队首, 队列为空时返回 null.
     */
    public T poll() {
        // remove(0) shifts every remaining element down by one slot, so each poll costs time in
        // proportion to the list size.
        return isEmpty() ? null : remove(0);
    }

    public T dequeue() {
        return poll();
    }

    /**
     * 移除 [fromIndex, toIndex) 之间的元素.
     */
    @Override
    public void removeRange(int fromIndex, int toIndex) {
        // Widens ArrayList's protected removeRange to public so that callers can drop a slice.
        super.removeRange(fromIndex, toIndex);
    }
}
