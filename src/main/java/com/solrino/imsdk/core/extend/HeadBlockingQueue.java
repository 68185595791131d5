package com.solrino.imsdk.core.extend;

import java.util.concurrent.TimeUnit;

/**
 * A queue whose head is read without removing it: a consumer waits for the head, handles it, and
 * only then removes it, so an interrupted handling leaves the element queued.
 */
public interface HeadBlockingQueue<E> {

    /** Appends, waiting while the queue is full. */
    void put(E e) throws InterruptedException;

    /** Waits until the queue has an element and returns the head without removing it. */
    E head() throws InterruptedException;

    /** Like {@link #head()}, but returns null when nothing arrives within the timeout. */
    E head(long timeout, TimeUnit unit) throws InterruptedException;

    /** Removes the head; returns it, or null when the queue is empty. */
    E removeHead();

    void clear();
}
