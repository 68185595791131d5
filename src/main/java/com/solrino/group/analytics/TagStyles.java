/*
 * Maps a DataHonerTagResp rank constant to a background drawable and a text color resource, both
 * tables filled once in a static initializer. Ranks without an entry fall back to the
 * PEAKEDNESS_RANK style.
 */
package com.solrino.group.analytics;

import android.util.SparseIntArray;

import com.solrino.base.bean.data.DataHonerTagResp;
import com.solrino.group.R;

public class TagStyles {
    private static SparseIntArray bgDrawables = new SparseIntArray();

    private static SparseIntArray textColors = new SparseIntArray();

    static {
        bgDrawables.put(DataHonerTagResp.PEAKEDNESS_RANK, R.drawable.group_bg_ffe2e2_c3);
        bgDrawables.put(DataHonerTagResp.NEW_NOVEL_RANK, R.drawable.group_bg_fff6d7_c3);
        bgDrawables.put(DataHonerTagResp.ORIGINAL_NOVEL_RANK, R.drawable.group_bg_d2f9f3f_c3);
        bgDrawables.put(DataHonerTagResp.FEED_NOVEL_RANK, R.drawable.group_bg_daecff_c3);

        textColors.put(DataHonerTagResp.PEAKEDNESS_RANK, R.color.group_color_cc690a14);
        textColors.put(DataHonerTagResp.NEW_NOVEL_RANK, R.color.group_color_cc54321D);
        textColors.put(DataHonerTagResp.ORIGINAL_NOVEL_RANK, R.color.group_color_cc0b4c5a);
        textColors.put(DataHonerTagResp.FEED_NOVEL_RANK, R.color.group_color_cc0f3273);

    }

    public static int getBackgroundRes(int rank) {
        // indexOfKey is negative for an absent key. Without this check, get would return 0, which
        // is not a valid resource id, so an unknown rank gets the PEAKEDNESS_RANK drawable
        // instead.
        if (bgDrawables.indexOfKey(rank) < 0) {
            return bgDrawables.get(DataHonerTagResp.PEAKEDNESS_RANK);
        }
        return bgDrawables.get(rank);
    }

    public static int getTextColorRes(int rank) {
        // Same fallback as getBackgroundRes, and both tables hold the same four keys, so
        // background and text always come from the same rank's pair.
        if (textColors.indexOfKey(rank) < 0) {
            return textColors.get(DataHonerTagResp.PEAKEDNESS_RANK);
        }
        return textColors.get(rank);
    }

}
