/*
 * Maps a noble level to drawable resources for entry, card and medal art, and decides whether a
 * noble big-gift animation may play. The three icon tables run in parallel, seven entries each,
 * indexed by level minus one. shouldShowBigGift compares a lazily cached device memory figure with
 * a threshold from the account configuration, then asks NobleLottieGiftManager whether the
 * animation exists. hasLottie asks the manager directly, with no memory check.
 */
package com.solrino.helper;

import android.content.Context;

import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataBigGiftSwitcher;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.manage.NobleLottieGiftManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.DeviceUtils;

/**
 * Description 贵族图片资源
 */
public class NobleIconRes {

    /**
     * The entry at index i belongs to level i + 1, and the order must match cardIcons and
     * medalIcons.
     */
    private static final int[] enterIcons=new int[]{
            R.drawable.pic_ling_enter,
            R.drawable.pic_guan_enter,
            R.drawable.pic_xian_enter,
            R.drawable.pic_shi_enter,
            R.drawable.pic_shen_enter,
            R.drawable.pic_jun_enter,
            R.drawable.pic_zhu_enter,
    };

    private static final int[] cardIcons=new int[]{
            R.drawable.pic_ling_card,
            R.drawable.pic_guan_card,
            R.drawable.pic_xian_card,
            R.drawable.pic_shi_card,
            R.drawable.pic_shen_card,
            R.drawable.pic_jun_card,
            R.drawable.pic_zhu_card,
    };

    private static final int[] medalIcons=new int[]{
            R.drawable.pic_ling_medal,
            R.drawable.pic_guan_medal,
            R.drawable.pic_xian_medal,
            R.drawable.pic_shi_medal,
            R.drawable.pic_shen_medal,
            R.drawable.pic_jun_medal,
            R.drawable.pic_zhu_medal,
    };

    /**
     * Device memory in whole gigabytes. 0 means not yet measured: the first shouldShowBigGift call
     * fills it in and later calls reuse it.
     */
    private static int cachedMemoryGb = 0;

    /**
     * Treats the total memory as bytes and rounds up to whole gigabytes, so a device reporting 5.6
     * GB counts as 6.
     */
    private static int getDeviceMemoryGb(Context context) {
        double pMb = DeviceUtils.getTotalMemory(context)*1.0/1024/1024/1024;
        return (int) Math.ceil(pMb);
    }

    /**
     * 是否展示贵族大礼物动效
     */
    public static boolean shouldShowBigGift(long giftId) {
        if (cachedMemoryGb == 0) {
            cachedMemoryGb = getDeviceMemoryGb(AppManager.getInstance().getContext());
        }

        // Threshold in gigabytes, kept when there is no configuration or no big-gift switcher.
        int requestMemory = 6;
        DataConfiguration dataConfiguration = ServiceLocator.getInstance().getAccountService().getConfiguration();
        if (dataConfiguration != null) {
            DataBigGiftSwitcher dataBigGiftSwitcher = dataConfiguration.getBigGiftSwitcher();
            if (dataBigGiftSwitcher != null) {
                // An enabled switcher replaces the threshold with its configured memory value. A
                // disabled one skips the memory check entirely and only requires the animation to
                // be present.
                if (dataBigGiftSwitcher.isEnable()) {
                    requestMemory = dataBigGiftSwitcher.getMemory();
                } else {
                    return NobleLottieGiftManager.getInstance().isLottieGiftExit(giftId);
                }
            }
        }
        // Example: with the default 6 GB, a device measured at 4 GB returns false without
        // consulting the manager, while an 8 GB device returns whether the animation for giftId
        // exists.
        if (cachedMemoryGb >= requestMemory) {
            return NobleLottieGiftManager.getInstance().isLottieGiftExit(giftId);
        }
        return false;
    }

    public static int getCardIcon(int level) {
        // Levels are 1-based; out-of-range values map to the last icon. Level 0 and below also
        // take the fallback.
        if (level < 1 || level > cardIcons.length) {
            level = cardIcons.length - 1;
            return cardIcons[level];
        } else {
            return cardIcons[level - 1];
        }
    }

    /**
     * Same lookup as getCardIcon: levels 1 to 7 pick index level - 1, and anything else, such as 0
     * or 9, picks the last medal.
     */
    public static int getMedalIcon(int level) {
        if (level < 1 || level > medalIcons.length) {
            level = medalIcons.length - 1;
            return medalIcons[level];
        } else {
            return medalIcons[level - 1];
        }
    }

    /**
     * Same rule for entry images: level 3 yields the third entry and level 10 the seventh.
     */
    public static int getEnterIcon(int level) {
        if (level < 1 || level > enterIcons.length) {
            level = enterIcons.length - 1;
            return enterIcons[level];
        } else {
            return enterIcons[level - 1];
        }
    }

    /**
     * Whether the lottie animation with this id has been downloaded.
     */
    public static boolean hasLottie(long lottieId) {
        return NobleLottieGiftManager.getInstance().isLottieGiftExit(lottieId);
    }
}
