/*
 * Maps a label id to one of five color resources so the same id always gets the same color.
 */
package com.solrino.base.utils;

import com.solrino.base.R;

/**
 * 标签颜色: 按标签 id 从固定色板中取一个, 同一个标签在各页面颜色相同.
 */
public class LabelColorUtils {

    private static final int[] COLORS = {
            R.color.label_color_1,
            R.color.label_color_2,
            R.color.label_color_3,
            R.color.label_color_4,
            R.color.label_color_5
    };

    private LabelColorUtils() {
    }

    public static int getColorRes(long id) {
        // abs then modulo keeps negative ids in range. For example, id -7 gives 7 % 5 = 2, which
        // is label_color_3.
        int index = (int) (Math.abs(id) % COLORS.length);
        return COLORS[index];
    }

    /**
     * The int id is widened to long, so the result matches getColorRes, boxed as an Integer.
     */
    public static Integer getColorResId(int id) {
        return getColorRes(id);
    }
}
