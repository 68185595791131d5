/*
 * Maps a business type number to the drawable used as its tab icon, from a table filled once in a
 * static block.
 */
package com.solrino.person.view;

import android.util.SparseIntArray;

import com.solrino.person.R;

public class TabIconMapper {
    private static SparseIntArray iconMap = new SparseIntArray();

    static {
        iconMap.put(1, R.drawable.kl_icon_radio_personage_second_live);
        iconMap.put(5, R.drawable.kl_icon_radio_personage_second_radio_drama);
        iconMap.put(4, R.drawable.kl_icon_radio_personage_second_record);
        iconMap.put(2, R.drawable.kl_icon_radio_personage_second_column);
        iconMap.put(3, R.drawable.kl_icon_radio_personage_second_novel);
        iconMap.put(6, R.drawable.kl_icon_radio_personage_second_video);
        iconMap.put(7, R.drawable.kl_icon_radio_personage_second_all);
    }

    /**
     * SparseIntArray.get returns 0 for any type not in the table, and TabPopupWindow treats that 0
     * as "no icon" and falls back to a plain shape.
     */
    public static int iconFor(int businessType) {
        return iconMap.get(businessType);
    }
}
