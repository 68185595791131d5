/*
 * Month wheel labelled "1" to "12". Its list is a static one shared by every instance, and
 * resetMonths clears and refills that shared list before handing it to the wheel again.
 */
package com.solrino.live.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.library.view.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;

public class TalkerMonthPicker extends WheelCurvedPicker {

    private static final int MIN_MONTH = 1;
    private static final int MAX_MONTH = 12;

    private static final int FIRST_MONTH = 1;
    private static final int LAST_MONTH = 12;

    private static final List<String> MONTH_LABELS = new ArrayList<>();

    static {
        for (int i = MIN_MONTH; i <= MAX_MONTH; i++) {
            MONTH_LABELS.add(String.valueOf(i));
        }
    }

    /**
     * Starts as the static list, so every instance shares it and resetMonths rebuilds it for all
     * of them.
     */
    private List<String> months = MONTH_LABELS;

    public TalkerMonthPicker(Context context) {
        super(context);
        initMonths();
    }

    public TalkerMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMonths();
    }

    private void initMonths() {
        super.setData(months);
        setItemIndex(0);
    }

    public List<String> getMonths() {
        return months;
    }

    public void resetMonths() {
        months.clear();

        for (int i = MIN_MONTH; i <= MAX_MONTH; i++) {
            months.add(String.valueOf(i));
        }

        super.setData(months);
        refresh();
    }

    public void setCurrentMonth(int month) {
        // Clamps to 1..12, then converts to a zero-based index: 0 gives 0, and 13 gives 11.
        setItemIndex(Math.min(Math.max(month, MIN_MONTH), MAX_MONTH) - 1);
    }


}
