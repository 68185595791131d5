/*
 * Wraps an Android Handler so that queued work reaches runnables and the message callback only
 * through weak references. Each post wraps the runnable in a WeakRunnable and links a RunnableNode
 * into a doubly linked list after a sentinel; the list holds the runnable strongly until it runs
 * or is removed. A running wrapper unlinks its own node first, and removeCallbacks finds a node by
 * identity to learn which wrapper to take off the queue. Messages go straight to the inner
 * handler, which forwards them to the callback weakly.
 */
package com.solrino.weakhandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WeakHandler {
    private final Handler.Callback callback;           // hard reference to Callback. We need to keep callback in memory
    private final CallbackHandler handler;             // hard reference to Handler. We need to keep handler in memory

    /**
     * One lock is shared by the sentinel and every node, so all list edits in this instance are
     * serialised. It must be reentrant because findAndUnlink calls unlink while already holding
     * it.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Head of the list. Its runnable is null and it is never unlinked, so searches start at
     * sentinel.next.
     */
    final RunnableNode sentinel = new RunnableNode(lock, null);

    public WeakHandler() {
        this.callback = null;  // not used with this constructor
        // A Handler created without a Looper binds to the calling thread's Looper.
        handler = new CallbackHandler();
    }

    /**
     * @param callback Receives the messages handled on the thread to which this
     *                 handler is attached. <br/>
     *                 The inner Handler holds only a weak reference to it.
     */
    public WeakHandler(Handler.Callback callback) {
        this.callback = callback;
        // The callback field keeps the callback strongly reachable for as long as this WeakHandler
        // is, while the inner handler sees it only weakly.
        this.handler = new CallbackHandler(new WeakReference<Handler.Callback>(callback));
    }

    public WeakHandler(Looper looper) {
        this.callback = null;  // not used with this constructor
        this.handler = new CallbackHandler(looper);
    }

    public WeakHandler(Looper looper, Handler.Callback callback) {
        this.callback = callback;
        this.handler = new CallbackHandler(looper, new WeakReference<Handler.Callback>(callback));
    }

    public final boolean post(Runnable r) {
        // The queue receives the wrapper, not r, so r can only be removed through this class's
        // removeCallbacks, which maps r back to its wrapper.
        return handler.post(wrapRunnable(r));
    }

    public final boolean postAtTime(Runnable r, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(r), uptimeMillis);
    }

    public final boolean postAtTime(Runnable r, Object token, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(r), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrapRunnable(r), delayMillis);
    }

    public final boolean postAtFrontOfQueue(Runnable r) {
        return handler.postAtFrontOfQueue(wrapRunnable(r));
    }

    public final void removeCallbacks(Runnable r) {

        // New nodes are inserted right after the sentinel. If r was posted several times, each
        // call unlinks and removes only the most recent posting.
        WeakRunnable runnable = sentinel.findAndUnlink(r);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public final void removeCallbacks(Runnable r, Object token) {

        WeakRunnable runnable = sentinel.findAndUnlink(r);
        if (runnable != null) {
            handler.removeCallbacks(runnable, token);
        }
    }

    public final boolean sendMessage(Message msg) {
        // Messages bypass the runnable list and are delivered to handleMessage on the inner
        // handler.
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeMessages(int what, Object object) {
        handler.removeMessages(what, object);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public final boolean hasMessages(int what, Object object) {
        return handler.hasMessages(what, object);
    }

    public final Looper getLooper() {
        return handler.getLooper();
    }

    // wraps the runnable in a node linked after the sentinel; null is rejected
    private WeakRunnable wrapRunnable(Runnable r) {
        // The check comes before any node is linked, so a null runnable leaves the list unchanged.
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        RunnableNode node = new RunnableNode(lock, r);
        sentinel.insertAfter(node);
        // The queue holds the wrapper strongly, but the wrapper holds its node only weakly; the
        // sentinel's list is what keeps the node alive.
        return node.task;
    }


    /**
     * Wrapper posted to the delegate Handler in place of the caller's runnable.
     * It holds the runnable and its node weakly and unlinks the node when it runs.
     */
    static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableNode> nodeRef;

        WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<RunnableNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        public void run() {
            Runnable runnable = this.runnableRef.get();
            RunnableNode node = this.nodeRef.get();
            // Unlinking before running lets the list drop the node even if the runnable throws. A
            // collected node or runnable is skipped.
            if (node != null) {
                node.unlink();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    static class RunnableNode {


        /**
         * A strong reference, so the runnable cannot be collected while its node is in the list.
         */
        final Runnable runnable;
        Lock lock;
        final WeakRunnable task;
        RunnableNode next;
        RunnableNode prev;

        public RunnableNode(Lock lock, Runnable r) {
            this.runnable = r;
            this.lock = lock;
            this.task = new WeakRunnable(new WeakReference<>(r), new WeakReference<>(this));
        }

        /**
         * A second call finds prev and next already null and changes nothing. The wrapper is
         * returned so the caller can remove it from the handler queue.
         */
        public WeakRunnable unlink() {
            lock.lock();
            try {

                if (this.prev != null) {
                    this.prev.next = this.next;
                }
                if (this.next != null) {
                    this.next.prev = this.prev;
                }
                this.prev = null;
                this.next = null;

            } finally {
                lock.unlock();
            }

            return this.task;
        }

        public void insertAfter(RunnableNode candidate) {

            lock.lock();
            try {
                // The old successor's back link is updated before this.next is overwritten; for
                // example, sentinel → A becomes sentinel → C → A.
                if (this.next != null) {
                    this.next.prev = candidate;
                }
                candidate.next = this.next;
                this.next = candidate;
                candidate.prev = this;
            } finally {
                lock.unlock();
            }

        }

        public WeakRunnable findAndUnlink(Runnable r) {
            lock.lock();
            try {

                for (RunnableNode curr = this.next; curr != null; curr = curr.next) {
                    // Matched by identity, not by equals.
                    if (curr.runnable == r) {
                        return curr.unlink();
                    }
                }
                return null;
            } finally {
                lock.unlock();
            }

        }
    }


    /**
     * Static, so it holds no reference to the enclosing WeakHandler.
     */
    private static class CallbackHandler extends Handler {
        private final WeakReference<Handler.Callback> callbackRef;

        CallbackHandler() {
            callbackRef = null;

        }

        CallbackHandler(WeakReference<Handler.Callback> callback) {
            this.callbackRef = callback;

        }

        CallbackHandler(Looper looper) {
            super(looper);
            callbackRef = null;
        }

        CallbackHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            this.callbackRef = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // Handlers built without a callback drop every message, and so do those whose callback
            // has been collected.
            if (callbackRef == null) {
                return;
            }

            Handler.Callback callback = callbackRef.get();
            if (callback == null) {

                return;
            }

            // The callback's boolean result is ignored.
            callback.handleMessage(msg);
        }

    }
}
