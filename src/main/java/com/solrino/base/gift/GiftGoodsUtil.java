/*
 * Static checks on DataGoods for the gift features: identity by id, oid and lun, ownership by
 * comparing oid with the current account uid from ServiceLocator, size classification, whether an
 * animation is queued or playing in LottieGiftManager, and whether a device may play a heavy
 * animation given its memory and the configured switcher. Big gifts can also be inserted at the
 * head of a MsgList, either as a deep copy or as the original object. isSelfSend, isBigGift and
 * hasAnimResource only delegate to isOwnGoods, isBigGoods and isPlayingLottie.
 */
package com.solrino.base.gift;

import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataBigGiftSwitcher;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataHiddenGiftOrderResp;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.MsgList;

import java.util.ArrayList;
import java.util.List;

/**
 * DataGoods数据相关工具类
 *
 */
public class GiftGoodsUtil {

    private static final String LOG_TAG = "DataGoodsUtil";

    /**
     * 两个goods(DataGoods)是否是同一个礼物(同时id,oid,lun都相同的)
     */
    public static boolean isSameGoods(DataGoods goods1, DataGoods goods2) {
        // Null on either side counts as different, so two nulls are not the same gift.
        if (goods1 == null || goods2 == null) {
            return false;
        }

        // All three fields must match; equal id and oid with a different lun are separate entries.
        if (goods1.getId() != goods2.getId()) {
            return false;
        }

        if (goods1.getOid() != goods2.getOid()) {
            return false;
        }

        if (goods1.getLun() != goods2.getLun()) {
            return false;
        }

        return true;
    }

    /**
     * 两个goods是否是用户自己送的同一个礼物
     */
    public static boolean isSameOwnGoods(DataGoods mine, DataGoods target) {
        // Unlike isSameGoods, lun is ignored; the pair matches only when id and oid agree and that
        // oid is the current account's uid.
        if (mine == null || target == null) {
            return false;
        }
        if (mine.getId() != target.getId()) {
            return false;
        }
        if (mine.getOid() != target.getOid()) {
            return false;
        }
        return mine.getOid() == ServiceLocator.getInstance().getAccountService().getUid();
    }

    /**
     * 是否是自己的礼物
     */
    public static boolean isOwnGoods(DataGoods g){
        if (g==null){
            return false;
        }
        // Ownership is decided only by comparing oid with the uid from the account service.
        return g.getOid()==ServiceLocator.getInstance().getAccountService().getUid();
    }


    /**
     * 加入列表
     */
    public static void addToList(DataGoods goods, MsgList<DataGoods> list) {
        // 只有大礼物才有加入GiftList的场景
        if (goods == null || list == null || !isBigGoods(goods)) {
            return;
        }

        // A single-count gift and a multi-count gift are both inserted as a copy at position 0.
        if (goods.getCount() == 1) {
            addCopyToList(goods, list, goods.getLun());
            return;
        }

        addCopyToList(goods, list, goods.getLun());
    }

    public static void insertAtHead(DataGoods goods, MsgList<DataGoods> list) {
        // 只有大礼物才有加入GiftList的场景
        if (goods == null || list == null || !isBigGoods(goods)) {
            return;
        }

        // Unlike addToList, the object itself is inserted at position 0 rather than a deep copy.
        list.add(0, goods);
    }

    private static void addCopyToList(DataGoods goods, MsgList<DataGoods> list, long lun) {
        if (goods == null || list == null) {
            return;
        }
        // If deepCopy throws, the original object is inserted instead, so the gift still reaches
        // the list.
        DataGoods copy = goods;
        try {
            copy = (DataGoods) goods.deepCopy();
        } catch (Exception e) {
            //ignore exception
        }
        list.add(0, copy);
    }

    /**
     * 该礼物是否是大礼物
     */
    public static boolean isBigGoods(DataGoods goods) {
        if (goods == null) return false;
        int sizeType = goods.getSizeType();
        // A positive size type decides alone: 1, 2 or 3 is big, anything above 3 is not. A size
        // type of 0 or less falls back to the lottie check, e.g. sizeType 0 with lottieId 5 is
        // big.
        if (sizeType <= 0) {
            return isLottieGoods(goods);
        }

        return sizeType == 3 || sizeType == 2 || sizeType == 1;
    }

    /**
     * 判断是否为隐藏礼物
     *
     * @param goods 礼物
     * @return true为隐藏礼物false则不是
     */
    public static boolean isHiddenLottieOnly(DataGoods goods) {
        if (goods == null) return false;
        // True only for a non-combination gift flagged as hidden-lottie whose size type is exactly
        // 2.
        return !goods.isCombinationGoods() && goods.isHiddenLottieGoods() && goods.getSizeType() == 2;
    }

    /**
     * 该礼物是否是lottie礼物
     */
    private static boolean isLottieGoods(DataGoods goods) {
        // A positive lottie id is enough; otherwise only the fixed special ids count.
        if (goods.getLottieId() > 0) {
            return true;
        } else {
            return isSpecialGoods(goods);
        }
    }

    /**
     * 判断穿过来的礼物是否真实在执行
     */
    public static boolean isPlayingLottie(DataGoods goods) {
        if (goods == null) return false;
        //是否和队列中lottieId是否相同
        //是否和队列或正执行的礼物相同
        if (goods.getLottieId() > 0) {
            // Gifts with no positive lottie id never count as playing. Otherwise the gift counts
            // if LottieGiftManager already holds it, or, for a hidden-only gift, if the hidden
            // lottie id from its order response is known to the manager.
            DataHiddenGiftOrderResp hiddenGiftOrder = goods.getHiddenLottieGiftResp();
            boolean isHidden = isHiddenLottieOnly(goods) && hiddenGiftOrder != null &&
                    hiddenGiftOrder.getHiddenLottieId() > 0 && LottieGiftManager.getInstance()
                    .isLottieGiftExist(hiddenGiftOrder.getHiddenLottieId());
            boolean isNormal = LottieGiftManager.getInstance().isGoodsExist(goods);
            if (isNormal || isHidden) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSpecialGoods(DataGoods goods) {
        // Matches a fixed set of four gift ids, regardless of size type or lottie id.
        if (goods == null) return false;
        //是否为指定礼物
        return goods.getId() == 73 || goods.getId() == 72 || goods.getId() == 1026 || goods.getId() == 1065;
    }


    /**
     * 是不是自己送出的chs
     */
    public static boolean isOwnCombination(DataGoods goods){
        if (goods == null){
            return false;
        }
        // Requires both that the current uid sent it and that it is a combination gift.
        return goods.getOid() == ServiceLocator.getInstance().getAccountService().getUid()
                && goods.isCombinationGoods();
    }

    /**
     * 是否允许播放高级礼物
     */
    public static boolean isBigGiftAllowed(DataGoods goods) {
        if (goods == null) return false;
        // Gifts without a lottie id have no heavy animation and are always allowed.
        if (goods.getLottieId() <= 0) {//不是高级礼物
            return true;
        }
        try {
            DataConfiguration dataConfiguration = ServiceLocator.getInstance().getAccountService().getConfiguration();
            List<Integer> sizeTypeArray = null;
            // Defaults for when the configuration or switcher is missing: a 3 GB memory minimum,
            // and gating of size types 2 and 1, which are set further down.
            int memoryLimit = 3;
            if (dataConfiguration != null) {
                DataBigGiftSwitcher bigGiftSwitcher = dataConfiguration.getBigGiftSwitcher();
                if (bigGiftSwitcher != null) {
                    if (!bigGiftSwitcher.isEnable()) { //开关关闭，所有大礼物都播放
                        return true;
                    } else {
                        String sizeType = bigGiftSwitcher.getSizeType();
                        if (!TextUtils.isEmpty(sizeType)) {
                            // The size types come as a comma-separated string such as "3,1". With
                            // that string, a gift of size type 2 is allowed without a memory
                            // check. Empty tokens are skipped, and a non-numeric token throws
                            // NumberFormatException, which the outer catch turns into allowed.
                            String[] sizeTypeList = sizeType.split(",");
                            if (sizeTypeList.length > 0) {
                                sizeTypeArray = new ArrayList<>();
                                for (String s : sizeTypeList) {
                                    if (!TextUtils.isEmpty(s)) {
                                        sizeTypeArray.add(Integer.valueOf(s));
                                    }
                                }
                                if (!sizeTypeArray.contains(goods.getSizeType())) {//当前礼物不在sizeType中
                                    return true;
                                }
                            }
                        }
                        // The memory limit is read only when the switcher is enabled and the
                        // size-type filter has not already let the gift through.
                        memoryLimit = bigGiftSwitcher.getMemory();
                    }
                }
            }
            // Still null when there is no configuration, no switcher, or an empty size-type
            // string; types 2 and 1 are then the gated ones.
            if (sizeTypeArray == null) {
                sizeTypeArray = new ArrayList<>();
                sizeTypeArray.add(2);
                sizeTypeArray.add(1);
            }
            if (sizeTypeArray.contains(goods.getSizeType())) {
                //判断内存大小
                long mem = DeviceUtils.getTotalMemory(AppManager.getInstance().getContext());
                // Total memory in bytes is rounded up to whole GiB. For example, 2.4 GiB becomes 3
                // and passes a limit of 3, while 1.9 GiB becomes 2 and is downgraded.
                int totalMemory = (int) Math.ceil(mem * 1.0 / 1024 / 1024 / 1024);
                if (totalMemory < memoryLimit) {   //不满足内存要求则降级
                    return false;
                } else {//满足内存大小要求则播放高级礼物
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            // Any exception while reading the configuration or memory is logged, and the method
            // falls through to allowing the gift.
            AppLog.logLiveCommon(LOG_TAG, "判断礼物降级 error" + e.getMessage());
        }
        return true;
    }

    public static boolean isSelfSend(DataGoods goods) {
        return isOwnGoods(goods);
    }

    public static boolean isBigGift(DataGoods goods) {
        return isBigGoods(goods);
    }

    public static boolean hasAnimResource(DataGoods goods) {
        return isPlayingLottie(goods);
    }

    /**
     * The gift can be sent in combos: the combo switch is on and the gift has combo steps.
     */
    public static boolean isComboEnabled(DataGoods goods) {
        // Null goods, a disabled combo switch, or a null or empty combo info list each give false.
        return goods != null && com.solrino.base.gift.combo.ComboSwitcher.getInstance().isComboEnabled()
                && goods.getComboInfoList() != null && goods.getComboInfoList().size() > 0;
    }
}
