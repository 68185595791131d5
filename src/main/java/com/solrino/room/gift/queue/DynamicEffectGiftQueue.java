/*
 * Buffers incoming gift effects in three size tiers plus a combine-self queue and hands them out
 * one at a time. enqueue sends four fixed ids to the big tier. Other gifts are routed by size
 * type: 1 to super-big, 2 to big, and 3 or any other value to mid. Within a tier, a
 * non-combination gift is first merged into an equal gift already queued; otherwise a gift passing
 * isOwnGoods is put at the head. dequeue drains the combine-self queue first, then the super-big,
 * big and mid tiers, each from its head. All public methods are synchronized on the instance.
 */
package com.solrino.room.gift.queue;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.gift.GiftGoodsUtil;
import com.solrino.base.log.AppLog;

import java.util.Vector;

/**
 * 动态效果礼物
 */
public class DynamicEffectGiftQueue {
    private static final String LOG_TAG = "DynamicEffectGiftQueue";

    /**
     * When the mid queue reaches 100 entries, 10 entries starting at index 60 are removed. For
     * example, a full queue keeps items 0–59 and 70–99, leaving 90 entries before the new gift is
     * added.
     */
    private static final int MAX_MID_QUEUE = 100;
    private static final int MID_KEEP_SIZE = 60;
    private static final int MID_DROP_COUNT = 10;

    private static final int MAX_BIG_QUEUE = 100;
    private static final int MAX_SUPER_BIG_QUEUE = 100;

    //中级礼物和普通礼物
    private Vector<DataGoods> midGiftQueue = new Vector<>();
    //大型礼物
    private Vector<DataGoods> bigGiftQueue = new Vector<>();
    //超大礼物
    private Vector<DataGoods> superBigGiftQueue = new Vector<>();
    //优先出队的礼物
    private Vector<DataGoods> combineSelfGiftQueue = new Vector<>();

    public synchronized boolean enqueue(DataGoods giftGoods) {
        if (giftGoods == null) {
            return false;
        }

        // 这些礼物固定走大礼物队列
        long id = giftGoods.getId();
        // These ids go to the big tier regardless of their size type.
        if (id == 73L || id == 72L || id == 1065L || id == 1026L) {
            return addToBigQueue(giftGoods);
        }
        switch (giftGoods.getSizeType()) {
            case 1:
                return addToSuperBigQueue(giftGoods);
            case 2:
                return addToBigQueue(giftGoods);
            case 3:
                // 走中级礼物队列
                return addToMidQueue(giftGoods);
            default:
                break;
        }
        // 走中级礼物队列
        return addToMidQueue(giftGoods);

    }

    /**
     * Entries are neither merged nor capped here, and the method always returns false.
     */
    public synchronized boolean enqueueCombineSelf(DataGoods mCombineSelfGift) {
        combineSelfGiftQueue.add(mCombineSelfGift);
        return false;
    }

    private boolean addToSuperBigQueue(DataGoods giftGoods) {
        int size = superBigGiftQueue.size();
        // 先合并,否则保持顺序
        if (mergeIntoQueue(giftGoods, superBigGiftQueue)) {
            return true;
        }
        if (GiftGoodsUtil.isOwnGoods(giftGoods)) {
            superBigGiftQueue.add(0, giftGoods);
            return true;
        }
        // At the cap, the gift is logged and not stored, yet the method still reports true. Gifts
        // passing isOwnGoods are inserted before this check, so they are never dropped.
        if (size >= MAX_SUPER_BIG_QUEUE) {
            AppLog.logLiveCommon(LOG_TAG, "addGoodToSuperBigQueue overflow drop");
            return true;
        }
        return superBigGiftQueue.add(giftGoods);
    }

    private boolean addToBigQueue(DataGoods giftGoods) {
        int size = bigGiftQueue.size();
        if (mergeIntoQueue(giftGoods, bigGiftQueue)) {
            return true;
        }
        // 本人的礼物需要插队*
        if (GiftGoodsUtil.isOwnGoods(giftGoods)) {
            bigGiftQueue.add(0, giftGoods);
            return true;
        }
        if (size >= MAX_BIG_QUEUE) {
            AppLog.logLiveCommon(LOG_TAG, "addGoodToBigQueue overflow drop");
            return true;
        }
        return bigGiftQueue.add(giftGoods);
    }

    private boolean addToMidQueue(DataGoods giftGoods) {
        // 先合并,否则保持顺序
        if (mergeIntoQueue(giftGoods, midGiftQueue)) {
            return true;
        }
        // 本人的礼物需要插队*
        if (GiftGoodsUtil.isOwnGoods(giftGoods)) {
            midGiftQueue.add(0, giftGoods);
            return true;
        }
        if (midGiftQueue.size() >= MAX_MID_QUEUE) {
            int count = MID_DROP_COUNT;
            while (count-- > 0) {
                AppLog.logLiveCommon(LOG_TAG, "addGoodToMidQueue overflow ");
                midGiftQueue.remove(MID_KEEP_SIZE);
            }
            // Retried after trimming; the queue now holds 90 entries, so the gift is appended.
            return addToMidQueue(giftGoods);
        }
        return midGiftQueue.add(giftGoods);
    }

    /**
     * Merges only into the first equal entry, and combination gifts never merge. A single-count
     * gift adds 1 to the queued count. Otherwise the queued count becomes the larger of itself and
     * the gift's double count: for example, queued 5 with double count 10 becomes 10, while queued
     * 12 stays 12.
     */
    private boolean mergeIntoQueue(DataGoods giftGoods, Vector<DataGoods> targetQueue) {
        if (giftGoods.isCombinationGoods()) {
            return false;
        }
        int queueSize = targetQueue.size();
        for (int i = 0; i < queueSize; i++) {
            DataGoods queueGoods = targetQueue.get(i);
            if (GiftGoodsUtil.isSameGoods(queueGoods, giftGoods)) {
                if (giftGoods.getCount() == 1) {
                    queueGoods.setCount(queueGoods.getCount() + giftGoods.getCount());
                } else {
                    queueGoods.setCount((
                            queueGoods.getCount() >= giftGoods.getDoubleCount()
                    ) ? queueGoods.getCount() : giftGoods.getDoubleCount());
                }

                // A hidden lottie response is copied only when its id is positive, so a merge
                // never clears one already queued.
                if (giftGoods.getHiddenLottieGiftResp() != null && giftGoods.getHiddenLottieGiftResp().getHiddenLottieId() > 0) {
                    queueGoods.setHiddenLottieGiftResp(giftGoods.getHiddenLottieGiftResp());
                }

                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when all four queues are empty.
     */
    public synchronized DataGoods dequeue() {
        if (combineSelfGiftQueue.size() > 0) {
            AppLog.logLiveCommon(LOG_TAG, "getGoods from mCombineSelfGiftQueue");
            return combineSelfGiftQueue.remove(0);
        }

        if (superBigGiftQueue.size() > 0) {
            AppLog.logLiveCommon(LOG_TAG, "getGoods from mSuperBigGiftLinkedQueue");
            return superBigGiftQueue.remove(0);
        } else if (bigGiftQueue.size() > 0) {
            AppLog.logLiveCommon(LOG_TAG, "getGoods from mBigGiftLinkedQueue");
            return bigGiftQueue.remove(0);
        } else if (midGiftQueue.size() > 0) {
            AppLog.logLiveCommon(LOG_TAG, "getGoods mMidGiftLinkedQueue");
            return midGiftQueue.remove(0);
        }
        return null;
    }

    public synchronized void clear() {
        AppLog.logLiveCommon(LOG_TAG, "DynamicEffectGiftQueue clear");
        // The combine-self queue is left as it is.
        superBigGiftQueue.clear();
        bigGiftQueue.clear();
        midGiftQueue.clear();
    }

    /**
     * 大礼物队列中是否已有相同oname的1026礼物
     *
     * @return false-没有重复;true-队列中有重复
     */
    public synchronized boolean hasDuplicateInBigQueue(DataGoods bigCastGiftResp) {
        for (int i = 0; i < bigGiftQueue.size(); i++) {
            DataGoods dataGoods = bigGiftQueue.get(i);
            if (dataGoods.getId() == 1026L
                    && TextUtils.equals(dataGoods.getOname(), bigCastGiftResp.getOname())) {
                return true;
            }
        }
        return false;
    }

}
