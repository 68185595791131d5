/*
 * Curved wheel whose 24 rows are hours 0 to 23, so the row index equals the hour.
 */
package com.solrino.library.view.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.library.view.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 小时滚轮（0 至 23 点）
 */
public class WheelHourPicker extends WheelCurvedPicker {

    public WheelHourPicker(Context context) {
        this(context, null);
    }

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDigitType(0);
    }

    /**
     * 显示格式：1 为 "07:00"，2 为两位数 "07"，其他为 "7"
     */
    public void setDigitType(int type) {
        // Rebuilds the labels in the chosen format, then reselects the row held before the swap.
        // setItemIndex also fires onWheelSelected with the new label, e.g. type 1 at row 7 reports
        // 07:00.
        List<String> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            if (type == 1) {
                hours.add(String.format(Locale.CHINA, "%02d:00", h));
            } else if (type == 2) {
                hours.add(String.format(Locale.CHINA, "%02d", h));
            } else {
                hours.add(String.valueOf(h));
            }
        }
        int index = getItemIndex();
        super.setData(hours);
        setItemIndex(index);
    }

    public void setCurrentHour(int hour) {
        // Out-of-range hours clamp to the ends, e.g. 25 selects 23.
        setItemIndex(hour);
    }
}
