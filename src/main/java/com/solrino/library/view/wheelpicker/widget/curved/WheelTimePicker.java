/*
 * Horizontal pair of an hour wheel and a minute wheel. Setters forward styling to both wheels,
 * while each wheel keeps its own listener, and no callback combines hour and minute into one
 * value.
 */
package com.solrino.library.view.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;

/**
 * 时间选择：小时与分钟两个滚轮并排
 */
public class WheelTimePicker extends LinearLayout {

    private final WheelHourPicker hourPicker;
    private final WheelMinutePicker minutePicker;

    public WheelTimePicker(Context context) {
        this(context, null);
    }

    public WheelTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourPicker = new WheelHourPicker(context);
        minutePicker = new WheelMinutePicker(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(hourPicker, params);
        addView(minutePicker, new LayoutParams(params));
    }

    public void setDigitType(int type) {
        // Type 1 gives hours like 07:00 but leaves minutes unpadded, because the minute wheel pads
        // only for type 2.
        hourPicker.setDigitType(type);
        minutePicker.setDigitType(type);
    }

    public void setItemSpace(int space) {
        hourPicker.setItemSpace(space);
        minutePicker.setItemSpace(space);
    }

    public void setTextColor(int color) {
        hourPicker.setTextColor(color);
        minutePicker.setTextColor(color);
    }

    public void setCurrentTextColor(int color) {
        hourPicker.setCurrentTextColor(color);
        minutePicker.setCurrentTextColor(color);
    }

    public void setOnWheelHourChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        hourPicker.setOnWheelChangeListener(listener);
    }

    public void setOnWheelMinuteChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        minutePicker.setOnWheelChangeListener(listener);
    }

    /** 选中的小时（按当前显示格式） */
    public String getHour() {
        // Returns the row index as decimal text, which is the hour number; e.g. row 7 gives 7 for
        // any digit type.
        return String.valueOf(hourPicker.getItemIndex());
    }

    public void setCurrentTime(int hour, int minute) {
        // The hour is clamped inside the wheel, while the minute is clamped here to 0..59. Each
        // call fires that wheel's selection callback.
        hourPicker.setItemIndex(hour);
        minutePicker.setItemIndex(Math.min(59, Math.max(0, minute)));
    }
}
