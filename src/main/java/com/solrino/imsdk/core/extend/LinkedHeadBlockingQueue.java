/*
 * A bounded or unbounded FIFO guarded by one ReentrantLock with two conditions. Writers wait on
 * notFull and readers on notEmpty. Reading the head does not remove it; only removeHead and clear
 * free space.
 */
package com.solrino.imsdk.core.extend;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * {@link HeadBlockingQueue} on a linked list, optionally bounded.
 */
public class LinkedHeadBlockingQueue<E> implements HeadBlockingQueue<E> {

    private final LinkedList<E> items = new LinkedList<>();
    private final int capacity;
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition notEmpty = lock.newCondition();
    private final Condition notFull = lock.newCondition();

    /**
     * Integer.MAX_VALUE makes the queue unbounded in practice.
     */
    public LinkedHeadBlockingQueue() {
        this(Integer.MAX_VALUE);
    }

    public LinkedHeadBlockingQueue(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("capacity must be positive");
        }
        this.capacity = capacity;
    }

    @Override
    public void put(E e) throws InterruptedException {
        // Null is refused, so a null from head(timeout) or removeHead can only mean "nothing
        // there".
        if (e == null) {
            throw new NullPointerException();
        }
        lock.lockInterruptibly();
        try {
            while (items.size() >= capacity) {
                notFull.await();
            }
            items.addLast(e);
            // signalAll rather than signal: head() leaves the element in place, so every waiting
            // reader may see it, not just one.
            notEmpty.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E head() throws InterruptedException {
        lock.lockInterruptibly();
        try {
            while (items.isEmpty()) {
                notEmpty.await();
            }
            return items.getFirst();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E head(long timeout, TimeUnit unit) throws InterruptedException {
        // awaitNanos returns the time left, so spurious wakeups continue the wait with the
        // remainder. A timeout of 0 or less on an empty queue returns null at once.
        long nanos = unit.toNanos(timeout);
        lock.lockInterruptibly();
        try {
            while (items.isEmpty()) {
                if (nanos <= 0) {
                    return null;
                }
                nanos = notEmpty.awaitNanos(nanos);
            }
            return items.getFirst();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E removeHead() {
        // Uses a plain lock, not an interruptible one, so removing the head always completes.
        lock.lock();
        try {
            if (items.isEmpty()) {
                return null;
            }
            E e = items.removeFirst();
            notFull.signalAll();
            return e;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void clear() {
        lock.lock();
        try {
            items.clear();
            // Wakes writers blocked on a full queue, since all space is free now.
            notFull.signalAll();
        } finally {
            lock.unlock();
        }
    }
}
