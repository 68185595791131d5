package com.solrino.base.utils;

/**
 * 商品价格显示 (金币数).
 */
public class PriceUtils {

    private PriceUtils() {
    }

    public static String formatPrice(double price) {
        return NumberFormatUtils.formatPrice((long) price);
    }

    /**
     * 活动价, 与原价同样显示.
     */
    public static String formatActivityPrice(int price) {
        return formatPrice(price);
    }
}
