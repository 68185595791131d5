/*
 * Year wheel that fills its curved picker with one string per year from minYear to maxYear
 * inclusive, 201 entries by default, and converts between a year and its list index by subtracting
 * minYear; the constructor builds the list before selecting the current calendar year, because the
 * index needs data to point at.
 */
package com.solrino.library.view.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.library.view.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年份滚轮，默认 1900 至 2100 年，初始选中今年
 */
public class WheelYearPicker extends WheelCurvedPicker {

    private int minYear = 1900;
    private int maxYear = 2100;

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildYears();
        setCurrentYear(Calendar.getInstance().get(Calendar.YEAR));
    }

    private void buildYears() {
        List<String> years = new ArrayList<>();
        for (int y = minYear; y <= maxYear; y++) {
            years.add(String.valueOf(y));
        }
        super.setData(years);
    }

    public void setYearRange(int min, int max) {
        // Read the selected year before rebuilding, since the index only means a year relative to
        // the old minYear; e.g. index 124 with minYear 1900 is 2024, and setYearRange(2010, 2000)
        // then clamps it to 2010, index 10.
        int current = minYear + getItemIndex();
        minYear = Math.min(min, max);
        maxYear = Math.max(min, max);
        buildYears();
        setCurrentYear(current);
    }

    public void setCurrentYear(int year) {
        // Clamps into the range first, so 1850 selects index 0 and 2500 selects the last entry.
        setItemIndex(Math.max(minYear, Math.min(maxYear, year)) - minYear);
    }
}
