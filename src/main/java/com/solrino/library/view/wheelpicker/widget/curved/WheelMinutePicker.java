/*
 * Curved wheel whose 60 rows are minutes 0 to 59; it is visible only inside its package, where
 * WheelTimePicker creates it.
 */
package com.solrino.library.view.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.library.view.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 分钟滚轮（0 至 59 分）
 */
class WheelMinutePicker extends WheelCurvedPicker {

    WheelMinutePicker(Context context) {
        this(context, null);
    }

    WheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDigitType(0);
    }

    /** 2 为两位数 "05"，其他为 "5" */
    void setDigitType(int type) {
        List<String> minutes = new ArrayList<>();
        for (int m = 0; m < 60; m++) {
            minutes.add(type == 2 ? String.format(Locale.CHINA, "%02d", m) : String.valueOf(m));
        }
        // Keeps the row, swaps the labels and reselects it, which fires onWheelSelected with the
        // new label.
        int index = getItemIndex();
        super.setData(minutes);
        setItemIndex(index);
    }
}
