/*
 * Maps numbered guardian styles and medal levels to drawable and color resource IDs. The maps are
 * filled once in the static block and read through static lookups. Each lookup falls back to entry
 * 1 when the key is zero, negative or unregistered. getIconForText picks one icon from a style's
 * set by the length of the given text.
 */
package com.solrino.base.manage;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.solrino.base.R;

/**
 * Holds no instance state; every table is static and shared by all callers.
 */
public class GuardianStyleRes {

    /**
     * Keys 1 to 12 map to icon arrays for a style and to medal arrays for a level; styleColors
     * uses the same style keys.
     */
    private static SparseArray<int[]> styleIcons;
    private static SparseIntArray styleColors;
    private static SparseArray<int[]> medalIcons;

    /**
     * Each style set has five icons, indexed by getIconForText from text length 1 to 5.
     */
    private static int[] style1Icons = new int[]{
            R.drawable.icon_guard_style_1_str1,
            R.drawable.icon_guard_style_1_str2,
            R.drawable.icon_guard_style_1_str3,
            R.drawable.icon_guard_style_1_str4,
            R.drawable.icon_guard_style_1_str5
    };
    private static int[] style2Icons = new int[]{
            R.drawable.icon_guard_style_2_str1,
            R.drawable.icon_guard_style_2_str2,
            R.drawable.icon_guard_style_2_str3,
            R.drawable.icon_guard_style_2_str4,
            R.drawable.icon_guard_style_2_str5
    };
    private static int[] style3Icons = new int[]{
            R.drawable.icon_guard_style_3_str1,
            R.drawable.icon_guard_style_3_str2,
            R.drawable.icon_guard_style_3_str3,
            R.drawable.icon_guard_style_3_str4,
            R.drawable.icon_guard_style_3_str5
    };
    private static int[] style4Icons = new int[]{
            R.drawable.icon_guard_style_4_str1,
            R.drawable.icon_guard_style_4_str2,
            R.drawable.icon_guard_style_4_str3,
            R.drawable.icon_guard_style_4_str4,
            R.drawable.icon_guard_style_4_str5
    };
    private static int[] style5Icons = new int[]{
            R.drawable.icon_guard_style_5_str1,
            R.drawable.icon_guard_style_5_str2,
            R.drawable.icon_guard_style_5_str3,
            R.drawable.icon_guard_style_5_str4,
            R.drawable.icon_guard_style_5_str5
    };
    /**
     * Style 6 has no icons, so getStyleIcons(6) returns the style 1 set instead.
     */
    private static int[] style6Icons = new int[]{
    };
    private static int[] style7Icons = new int[]{
            R.drawable.icon_guard_style_7_str1,
            R.drawable.icon_guard_style_7_str2,
            R.drawable.icon_guard_style_7_str3,
            R.drawable.icon_guard_style_7_str4,
            R.drawable.icon_guard_style_7_str5
    };
    private static int[] style8Icons = new int[]{
            R.drawable.icon_guard_style_8_str1,
            R.drawable.icon_guard_style_8_str2,
            R.drawable.icon_guard_style_8_str3,
            R.drawable.icon_guard_style_8_str4,
            R.drawable.icon_guard_style_8_str5
    };
    private static int[] style9Icons = new int[]{
            R.drawable.icon_guard_style_9_str1,
            R.drawable.icon_guard_style_9_str2,
            R.drawable.icon_guard_style_9_str3,
            R.drawable.icon_guard_style_9_str4,
            R.drawable.icon_guard_style_9_str5
    };
    private static int[] style10Icons = new int[]{
            R.drawable.icon_guard_style_10_str1,
            R.drawable.icon_guard_style_10_str2,
            R.drawable.icon_guard_style_10_str3,
            R.drawable.icon_guard_style_10_str4,
            R.drawable.icon_guard_style_10_str5
    };
    private static int[] style11Icons = new int[]{
            R.drawable.icon_guard_style_11_str1,
            R.drawable.icon_guard_style_11_str2,
            R.drawable.icon_guard_style_11_str3,
            R.drawable.icon_guard_style_11_str4,
            R.drawable.icon_guard_style_11_str5
    };
    private static int[] style12Icons = new int[]{
            R.drawable.icon_guard_style_12_str1,
            R.drawable.icon_guard_style_12_str2,
            R.drawable.icon_guard_style_12_str3,
            R.drawable.icon_guard_style_12_str4,
            R.drawable.icon_guard_style_12_str5
    };

    /**
     * Each medal entry holds two drawables, a front image at index 0 and an after image at index
     * 1.
     */
    private static int[] medal1Icons = new int[]{
            R.drawable.kl_guardian_group_medal_grade_front_1,
            R.drawable.kl_guardian_group_medal_grade_after_1
    };
    private static int[] medal2Icons = new int[]{
            R.drawable.kl_guardian_group_medal_grade_front_2,
            R.drawable.kl_guardian_group_medal_grade_after_2
    };
    private static int[] medal3Icons = new int[]{
            R.drawable.kl_guardian_group_medal_grade_front_3,
            R.drawable.kl_guardian_group_medal_grade_after_3
    };
    private static int[] medal4Icons = new int[]{
            R.drawable.kl_guardian_group_medal_grade_front_4,
            R.drawable.kl_guardian_group_medal_grade_after_4
    };
    private static int[] medal5Icons = new int[]{
            R.drawable.kl_guardian_group_medal_grade_front_5,
            R.drawable.kl_guardian_group_medal_grade_after_5
    };
    private static int[] medal6Icons = new int[]{
            R.drawable.kl_guardian_group_medal_grade_front_6,
            R.drawable.kl_guardian_group_medal_grade_after_6
    };
    private static int[] medal7Icons = new int[]{
            R.drawable.kl_guardian_group_medal_grade_front_7,
            R.drawable.kl_guardian_group_medal_grade_after_7
    };
    private static int[] medal8Icons = new int[]{
            R.drawable.kl_guardian_group_medal_grade_front_8,
            R.drawable.kl_guardian_group_medal_grade_after_8
    };
    private static int[] medal9Icons = new int[]{
            R.drawable.kl_guardian_group_medal_grade_front_9,
            R.drawable.kl_guardian_group_medal_grade_after_9
    };
    private static int[] medal10Icons = new int[]{
            R.drawable.kl_guardian_group_medal_grade_front_10,
            R.drawable.kl_guardian_group_medal_grade_after_10
    };
    private static int[] medal11Icons = new int[]{
            R.drawable.kl_guardian_group_medal_grade_front_11,
            R.drawable.kl_guardian_group_medal_grade_after_11
    };
    private static int[] medal12Icons = new int[]{
            R.drawable.kl_guardian_group_medal_grade_front_12,
            R.drawable.kl_guardian_group_medal_grade_after_12
    };

    static {
        // The static initializer runs once when the class is loaded, so the maps are filled before
        // any lookup.
        styleIcons = new SparseArray<>();
        styleColors = new SparseIntArray();
        medalIcons = new SparseArray<>();

        styleIcons.put(1, style1Icons);
        styleIcons.put(2, style2Icons);
        styleIcons.put(3, style3Icons);
        styleIcons.put(4, style4Icons);
        styleIcons.put(5, style5Icons);
        styleIcons.put(6, style6Icons);
        styleIcons.put(7, style7Icons);
        styleIcons.put(8, style8Icons);
        styleIcons.put(9, style9Icons);
        styleIcons.put(10, style10Icons);
        styleIcons.put(11, style11Icons);
        styleIcons.put(12, style12Icons);

        medalIcons.put(1, medal1Icons);
        medalIcons.put(2, medal2Icons);
        medalIcons.put(3, medal3Icons);
        medalIcons.put(4, medal4Icons);
        medalIcons.put(5, medal5Icons);
        medalIcons.put(6, medal6Icons);
        medalIcons.put(7, medal7Icons);
        medalIcons.put(8, medal8Icons);
        medalIcons.put(9, medal9Icons);
        medalIcons.put(10, medal10Icons);
        medalIcons.put(11, medal11Icons);
        medalIcons.put(12, medal12Icons);

        // Several styles share a color (3 and 4, 5 and 6, 9 and 10, 11 and 12), so a color alone
        // does not identify a style.
        styleColors.put(1, R.color.color_A6770E);
        styleColors.put(2, R.color.color_985519);
        styleColors.put(3, R.color.color_B1441D);
        styleColors.put(4, R.color.color_B1441D);
        styleColors.put(5, R.color.color_5F1EC2);
        styleColors.put(6, R.color.color_5F1EC2);
        styleColors.put(7, R.color.color_C3265A);
        styleColors.put(8, R.color.color_DB3838);
        styleColors.put(9, R.color.color_2352B9);
        styleColors.put(10, R.color.color_2352B9);
        styleColors.put(11, R.color.color_1D8475);
        styleColors.put(12, R.color.color_1D8475);
    }

    /**
     * 获取样式资源
     */
    public static int[] getStyleIcons(int style) {
        // Non-positive styles, unknown styles and styles with an empty set all resolve to style 1;
        // for example 13 gives null and 6 gives an empty array, and both return style1Icons.
        if (style > 0) {
            int[] icons = styleIcons.get(style);
            return icons == null || icons.length == 0 ? styleIcons.get(1) : icons;
        } else {
            return styleIcons.get(1);
        }
    }

    public static int[] getMedalIcons(int level) {
        if (level > 0) {
            int[] icons = medalIcons.get(level);
            // Unlike getStyleIcons, this falls back only on a missing key, not on an empty array.
            return icons == null ? medalIcons.get(1) : icons;
        } else {
            return medalIcons.get(1);
        }
    }

    /**
     * 获取样式对应颜色
     */
    public static int getStyleColor(int style) {
        if (style > 0) {
            // SparseIntArray.get returns 0 for a missing key, and resource IDs are positive, so 0
            // marks an unknown style; style 20, for example, returns style 1's color.
            int color = styleColors.get(style);
            if (color > 0) {
                return color;
            } else {
                return styleColors.get(1);
            }
        } else {
            return styleColors.get(1);
        }
    }

    /**
     * 根据守护等级获取对应icon
     */
    public int getIconForText(String text, int guardType) {
        // Guard types of zero or below are mapped to style 1 before the lookup; this is an
        // instance method, so callers need an object.
        int[] icons = getStyleIcons(guardType <= 0 ? 1 : guardType);
        try {
            // The text length selects the icon: "abc" gives index 3 and icons[2], while null or
            // empty text gives icons[0].
            int index = !TextUtils.isEmpty(text) ? text.length() : 0;
            return index > 0 ? icons[index - 1] : icons[0];
        } catch (Exception e) {
            // Text longer than the set, such as six characters against five icons, throws an index
            // error that lands here and yields the first icon.
            return icons[0];
        }
    }

    public static int getStyleCount() {
        // Counts registered style keys, 12, including style 6 even though its icon array is empty.
        return styleIcons.size();
    }


}
