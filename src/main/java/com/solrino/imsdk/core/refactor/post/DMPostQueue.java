/*
 * Bounded FIFO that hands PostData from the packing step to the sender workers. put and getHead
 * wait on two conditions of one lock: put waits while the queue holds mMaxSize items, and getHead
 * waits while it is empty. removeHead returns the head without waiting, or null when empty, and
 * wakes waiting producers. With isUnique set, put skips an element of the same class that equals
 * one already queued.
 */
package com.solrino.imsdk.core.refactor.post;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DMPostQueue<T> {
	private static final int MAX_SIZE = 64;
	private final Lock lock = new ReentrantLock();

	private ConcurrentLinkedQueue<T> mQueue;
	private final Condition notFull = lock.newCondition();
	private final Condition notEmpty = lock.newCondition();
	private int mMaxSize;
	private boolean mIsUnique;

	public DMPostQueue() {
		this(MAX_SIZE);
	}

	public DMPostQueue(int maxSize) {
		this(maxSize, false);
	}

	public DMPostQueue(int maxSize, boolean isUnique) {
		mMaxSize = maxSize;
		mIsUnique = isUnique;
		mQueue = new ConcurrentLinkedQueue<T>();
	}

	/**
	 * 如果是一个已满的队列，此方法会阻塞调用线程，直到removeHead()被调用。
	 * 这保证队列大小受限，不会无限消耗内存。
	 */
	public void put(T e) {
		if (e == null) {
			return;
		}
		if (mIsUnique)
			if (exists(e))
				return;

		lock.lock();
		try {
			// Waits on notFull, which removeHead signals after each poll.
			if (mQueue.size() >= mMaxSize) {
				try {
					notFull.await();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}

			mQueue.add(e);
			notEmpty.signalAll();
		} finally {
			lock.unlock();
		}
	}

	public T getHead() {
		lock.lock();
		try {
			if (mQueue.size() <= 0) {
				notEmpty.await();
			}

			return mQueue.peek();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return null;
	}

	public T removeHead() {
		lock.lock();
		try {
			// Never blocks, so a sender worker looping on it gets null on an empty queue and
			// simply polls again.
			T poll = mQueue.poll();
			notFull.signalAll();
			return poll;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * isEmpty, clear and iterator act on the ConcurrentLinkedQueue directly without taking the
	 * lock.
	 */
	public boolean isEmpty() {
		return mQueue.isEmpty();
	}

	public void clear() {
		mQueue.clear();
	}

	public Iterator<T> iterator() {
		return mQueue.iterator();
	}

	protected boolean exists(T element) {
		for (Iterator<T> it = this.iterator(); it.hasNext();) {
			T e = it.next();
			if (e.getClass() == element.getClass()) {
				if (e.equals(element))
					return true;
			}
		}

		return false;
	}

}
