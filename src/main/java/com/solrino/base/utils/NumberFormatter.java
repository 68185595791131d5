/*
 * Forwards number text to NumberFormatUtils and turns a circle's classification description into
 * an ARGB color int. Theme, tag and background colors all read the description through colorOf and
 * parseColor. parseColor falls back to DEFAULT_COLOR whenever the group, the classification or the
 * text is missing or cannot be parsed.
 */
package com.solrino.base.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.unitydata.UGCClassificationResp;

/**
 * 圈子页面的数字与主题色: 主题色来自圈子分类描述中的颜色值 (如 "#FF8383").
 */
public class NumberFormatter {

    private static final int DEFAULT_COLOR = Color.parseColor("#FF8383");

    private NumberFormatter() {
    }

    public static String format(int number) {
        return NumberFormatUtils.format(number);
    }

    public static String format(long number) {
        return NumberFormatUtils.format(number);
    }

    public static String formatCount(int count) {
        return NumberFormatUtils.formatCount(count);
    }

    /**
     * 颜色值无法解析时用默认色.
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return DEFAULT_COLOR;
        }
        try {
            // Surrounding whitespace is trimmed first. Color.parseColor throws
            // IllegalArgumentException for unknown text, and the catch below handles it.
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return DEFAULT_COLOR;
        }
    }

    private static int colorOf(UGCClassificationResp classification) {
        return parseColor(classification == null ? null : classification.getClassificationDesc());
    }

    public static int getThemeColor(DataGroup group) {
        return colorOf(group == null ? null : group.getThemeColor());
    }

    public static int getTagColor(DataGroup group) {
        return getThemeColor(group);
    }

    public static int getBackgroundColor(DataGroupInfo groupInfo) {
        return colorOf(groupInfo == null ? null : groupInfo.getThemeColor());
    }

    /**
     * 主题色的浅色 (20% 不透明度), 用作次要背景.
     */
    public static int getSecondColor(DataGroupInfo groupInfo) {
        int color = getBackgroundColor(groupInfo);
        // Alpha 0x33 is 51/255, about 20%. With the default color the result is 0x33FF8383.
        return Color.argb(0x33, Color.red(color), Color.green(color), Color.blue(color));
    }
}
