/*
 * Day wheel whose entries are "1" up to the number of days in the month held by a calendar shared
 * by all instances. Lists are cached per month length in a static map. setCurrentYearAndMonth
 * moves the calendar and then reloads the matching list into the wheel.
 */
package com.solrino.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.solrino.library.view.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TalkerDayPicker extends WheelCurvedPicker {

    /**
     * Shared by all instances with one list per month length, so pickers showing equal lengths
     * hold the same list object.
     */
    private static final HashMap<Integer, List<String>> dayListCache = new HashMap<>();
    /**
     * Because this is static, year and month set through one instance also change what loadDays
     * sees in every other.
     */
    private static final Calendar calendar = java.util.Calendar.getInstance();

    private List<String> days = new ArrayList<>();
    private int maxDay;

    public TalkerDayPicker(Context context) {
        super(context);
        initDays();
    }

    public TalkerDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDays();
    }

    private void initDays() {
        loadDays(true);
        setItemIndex(0);
    }

    private void loadDays(boolean isFirst) {
        List<String> list;
        // The day count comes from the shared calendar's current month. Example: February of a
        // leap year gives 29 and the list "1".."29".
        maxDay = calendar.getActualMaximum(Calendar.DATE);
        if (!dayListCache.containsKey(maxDay)) {
            list = new ArrayList<>();
            for (int i = 1; i <= maxDay; i++) {
                list.add(String.valueOf(i));
            }
            dayListCache.put(maxDay, list);
        } else {
            list = dayListCache.get(maxDay);
        }
        days = list;
        super.setData(list);
    }

    private void setMonth(int month) {
        month = Math.min(Math.max(month, 1), 12);
        // Setting the day to 1 first keeps the month change from rolling over; on the 31st, moving
        // to month 2 would otherwise land on a day in March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month - 1);
    }

    private void setYear(int year) {
        year = Math.min(Math.max(year, 1), Integer.MAX_VALUE - 1);
        calendar.set(Calendar.YEAR, year);
    }

    // -----------------------------------------------------------------------------------------
    //   public methods
    // -----------------------------------------------------------------------------------------

    public void setCurrentYearAndMonth(int year, int month) {
        setYear(year);
        setMonth(month);
        loadDays(false);
        refresh();
    }

    public void updateYearMonth(String year, String month) {
        // Does nothing until days are loaded.
        if (days.size() == 0) return;
        // Calendar.MONTH is zero-based, setMonth expects 1..12
        setCurrentYearAndMonth(TextUtils.isEmpty(year) ? calendar.get(Calendar.YEAR) : Integer.parseInt(year),
                TextUtils.isEmpty(month) ? calendar.get(Calendar.MONTH) + 1 : Integer.parseInt(month));
    }

    public void setCurrentDay(int day) {
        // Clamps to 1..maxDay, then converts to a zero-based index: 0 gives index 0, and 40 with
        // maxDay 30 gives 29.
        setItemIndex(Math.min(Math.max(day, 1), maxDay) - 1);
    }

    public List<String> getDays() {
        // Returns the cached list itself, so changes to it affect every picker sharing that month
        // length.
        return days;
    }

}
