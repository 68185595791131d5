/*
 * Puts incoming push messages into one contiguous chain by following each message's prevId link. A
 * message whose prevId matches the tail of the ready list (mLinedMessages) is appended to it.
 * Other messages wait in mLinedMap fragments, keyed by the prevId of each fragment's first
 * message, until the gap fills and reLine moves the fragment across. sequenceMessages drains the
 * ready list and advances mLastTid. reScanLined blocks until count is non-zero, then promotes the
 * lowest-keyed fragment once it has waited 30 seconds, leaving the gap unfilled. Public methods
 * run under one ReentrantLock, and count tracks accepted messages not yet drained.
 */
package com.solrino.imsdk.core.refactor.push;

import com.solrino.imsdk.im.UXSDKLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DMPushQueue {
    private static final String TAG = "DMPushQueue";

    /**
     * The sequence id last adopted; a different positive sequence in an incoming message clears
     * the push engine.
     */
    private long mSequnceId;
    private final DMPushEngine mPushEngine;

    /**
     * Fragments waiting for a predecessor; each key is the prevId its first message points to, and
     * every list holds at least one message.
     */
    private HashMap<Long, List<DMPushMessage>> mLinedMap = new HashMap<Long, List<DMPushMessage>>();
    private List<DMPushMessage> mLinedMessages = new ArrayList<DMPushMessage>(5);

    /**
     * Ids already accepted, used to drop duplicates; only clear() empties it.
     */
    private HashSet<Long> mReceived = new HashSet<Long>();
    /**
     * Highest message id drained so far by sequenceMessages.
     */
    private long mLastTid = 0;
    private final Lock lock = new ReentrantLock();

    private final Condition notEmpty = lock.newCondition();
    private final AtomicInteger count = new AtomicInteger(0);

    /**
     * DMPushQueue 消息队列
     * ReentrantLock
     * @param engine
     */
    public DMPushQueue(DMPushEngine engine) {
        mPushEngine = engine;
    }

    /**
     * Propagates InterruptedException from the wait. If the map is empty, minTid stays
     * Long.MAX_VALUE, the lookup returns null and only a log line results. A fragment whose first
     * message arrived at t=1000 ms is promoted once the current time passes 31000. Returns true
     * only when a fragment was moved.
     */
    public boolean reScanLined() throws InterruptedException {
        boolean ret = false;
        lock.lock();
        try {
            while (count.get() == 0) {
                notEmpty.await();
            }
            long minTid = Long.MAX_VALUE;
            java.util.Set<Long> keys = mLinedMap.keySet();
            for (Long key : keys) {
                minTid = Math.min(minTid, key);
            }
            List<DMPushMessage> lined = mLinedMap.get(minTid);
            if (lined == null || lined.size() <= 0) {
                UXSDKLog.e("reScanLined found nothing. minTid:" + minTid);
            } else {
                DMPushMessage msg = lined.get(0);
                if ((msg.getReceiveTime() + 30 * 1000) < System.currentTimeMillis()) {
                    ret = true;
                    reLine(minTid);
                }
            }
        } finally {
            lock.unlock();
        }
        return ret;
    }

    /**
     * A null argument gets a fresh list. Each ready message is appended and decrements count. With
     * ready ids 7, 8, 9 and mLastTid 6, mLastTid becomes 9; an empty ready list leaves it as it
     * was, because maxTid starts at 0.
     */
    public List<DMPushMessage> sequenceMessages(List<DMPushMessage> recvMsgs) {

        if (recvMsgs == null) {
            recvMsgs = new ArrayList<DMPushMessage>();
        }
        lock.lock();
        long maxTid = 0L;
        try {
            for (DMPushMessage msg : mLinedMessages) {
                maxTid = Math.max(maxTid, msg.getId());
                count.decrementAndGet();
                recvMsgs.add(msg);
            }
            mLinedMessages.clear();
            mLastTid = Math.max(maxTid, mLastTid);

        } finally {
            // Messages still waiting in fragments keep count above zero, so a thread blocked in
            // reScanLined is woken to check their age.
            if (count.get() > 0) {
                notEmpty.signal();
            }
            lock.unlock();
        }
        return recvMsgs;
    }

    /**
     * Because the duplicate set is emptied too, ids seen before the reset are accepted again.
     */
    public void clear() {
        lock.lock();
        try {
            mLinedMap.clear();
            mLinedMessages.clear();
            mReceived.clear();
            count.set(0);
            mLastTid = 0L;

            mSequnceId = 0L;

        } finally {
            lock.unlock();
        }
    }

    /**
     * 收到pull消息
     * @param batchMsg batchMsg
     */
    public List<DMPushMessage> putBatch(DMBatchMessage batchMsg) {
        List<DMPushMessage> recvMsgs = new ArrayList<DMPushMessage>();
        lock.lock();
        try {
            for (DMPushMessage msg : batchMsg.sequenceMessages) {
                recvMsgs.add(msg);
            }
            return sequenceMessages(recvMsgs);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Uses the id at the tail of the ready list, or mLastTid when that list is empty (lastLinedTid
     * then returns 0).
     */
    public long repairBeginId() {
        lock.lock();
        try {
            long lastTid = lastLinedTid();
            if (lastTid <= 0) {
                lastTid = mLastTid;
            }
            return lastTid;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Picks the fragment with the largest key and returns its last message; returns null when the
     * map is empty.
     */
    public DMPushMessage tailMessage() {
        lock.lock();
        try {
            if (mLinedMap.isEmpty()) {
                return null;
            }
            HashMap.Entry<Long, List<DMPushMessage>> retEntry = null;
            Iterator<java.util.Map.Entry<Long, List<DMPushMessage>>> iter = mLinedMap.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                HashMap.Entry<Long, List<DMPushMessage>> entry = iter.next();
                if (retEntry == null || (entry.getKey() > retEntry.getKey())) {
                    retEntry = entry;
                }
            }
            if (retEntry != null) {
                List<DMPushMessage> retList = retEntry.getValue();
                DMPushMessage message = null;
                int listSize = retList.size() - 1;
                if (listSize >= 0) {
                    message = retList.get(listSize);
                }
                return message;
            }

        } finally {
            lock.unlock();
        }
        return null;
    }

    /**
     * Returns false for a duplicate id, without touching count. An id below mLastTid is older than
     * what was drained, so it goes to the front of the ready list. A zero prevId, or one matching
     * the ready tail, appends the message; reLine then pulls any fragment keyed by the new tail
     * id. For example, with tail 5, message 6 (prev 5) is appended, then a fragment keyed 6
     * follows it.
     */
    private boolean insert(DMPushMessage msg) {
        long id = msg.getId();
        long prevId = msg.getPrevId();

        long newSeq = msg.getSeqId();

        /* 处理接收到消息的sequnceId */
        if (newSeq > 0 && newSeq != mSequnceId) {
            mPushEngine.clear();
            mSequnceId = newSeq;
        }

        if (mReceived.contains(id)) {
            UXSDKLog.e("duplicate receive id:" + id);
            return false;
        } else {
            mReceived.add(id);
            count.incrementAndGet();
        }

        if (id < mLastTid) {
            mLinedMessages.add(0, msg);
        } else {
            if (prevId == 0 || prevId == lastLinedTid()) {
                mLinedMessages.add(msg);
                reLine();
            } else {
                // The message directly follows the last drained id, so it goes first; if it is the
                // only ready message, any fragment waiting on its id is pulled in.
                if (prevId == this.mLastTid) {
                    this.mLinedMessages.add(0, msg);

                    if (this.mLinedMessages.size() == 1) {
                        this.reLine();
                    }
                } else {
                    insertSingle(msg);
                }
            }
        }

        return true;
    }

    /**
     * prevLined is the fragment whose last id equals prevId; currLined is the fragment waiting on
     * this message's id. With both present, the two join: fragment [3,4] plus message 5 (prev 4)
     * plus fragment [6,7] keyed 5 becomes [3,4,5,6,7], and key 5 is dropped. With only currLined,
     * the message is prepended and the fragment is re-keyed under prevId. With neither, a new
     * fragment keyed by prevId is started.
     */
    private void insertSingle(DMPushMessage msg) {
        long id = msg.getId();
        long prevId = msg.getPrevId();

        List<DMPushMessage> prevLined = findOldLineToAppend(prevId);
        List<DMPushMessage> currLined = this.mLinedMap.get(id);
        if (prevLined != null && currLined != null) {
            prevLined.add(msg);
            prevLined.addAll(currLined);
            this.mLinedMap.remove(id);
        }
        // 没有curLined
        else if (prevLined != null) {
            prevLined.add(msg);
        } else {
            if (currLined != null) {
                currLined.add(0, msg);
                this.mLinedMap.put(prevId, currLined);
                this.mLinedMap.remove(id);
                // The re-keyed fragment may now point at the ready tail, so reLine checks for it.
                if (this.mLinedMessages.size() > 0) {
                    reLine();
                }
            } else {
                List<DMPushMessage> theLined = new ArrayList<DMPushMessage>();
                theLined.add(msg);
                this.mLinedMap.put(prevId, theLined);
            }
        }
    }

    private void reLine() {
        reLine(lastLinedTid());
    }

    /**
     * Moves at most one fragment per call, and does nothing when no fragment has that key.
     */
    private void reLine(long theId) {
        List<DMPushMessage> tmpLined = this.mLinedMap.get(theId);
        if (tmpLined != null) {
            this.mLinedMessages.addAll(tmpLined);
            this.mLinedMap.remove(theId);
        }
    }

    /**
     * Returns 0 for an empty list, the same value insert treats as "no predecessor".
     */
    private long lastLinedTid() {
        int listSize = this.mLinedMessages.size();
        if (listSize == 0) {
            return 0L;
        }
        return this.mLinedMessages.get(listSize - 1).getId();
    }

    /**
     * A linear scan over all fragments, comparing prevId with each fragment's last message id.
     */
    private List<DMPushMessage> findOldLineToAppend(long prevId) {
        java.util.Set<java.util.Map.Entry<Long, List<DMPushMessage>>> entries = this.mLinedMap.entrySet();
        Iterator<java.util.Map.Entry<Long, List<DMPushMessage>>> iter = entries.iterator();
        while (iter.hasNext()) {
            java.util.Map.Entry<Long, List<DMPushMessage>> entry = iter.next();
            List<DMPushMessage> tmpList = entry.getValue();
            DMPushMessage lastMsg = tmpList.get(tmpList.size() - 1);
            if (lastMsg.getId() == prevId) {
                return tmpList;
            }
        }
        return null;
    }

    /**
     * Lists only messages waiting in fragments, not ready or drained ones, sorted ascending.
     */
    public List<Long> receivedIds() {
        lock.lock();
        List<Long> ids = new ArrayList<Long>(3);
        try {
            Iterator<Map.Entry<Long, List<DMPushMessage>>> iterator = mLinedMap.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, List<DMPushMessage>> entry = iterator.next();
                List<DMPushMessage> list = entry.getValue();
                for (DMPushMessage msg : list) {
                    ids.add(msg.getId());
                }
            }
            Collections.sort(ids);
        } finally {
            lock.unlock();
        }
        return ids;
    }

}
