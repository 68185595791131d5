/*
 * Horizontal row of three wheels for year, month and day, each with a text label drawn beside its
 * centred row through a WheelDecor. The fields year, month and day hold the combined date. Each
 * wheel's selection callback updates its field, rebuilds the day list when the month length may
 * change, and sends the date to one outer listener. Scrolling and state events from all three
 * wheels go straight to that same listener.
 */
package com.solrino.library.view.wheelpicker.widget.curved;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;
import com.solrino.library.view.wheelpicker.core.WheelDecor;
import com.solrino.library.view.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择：年、月、日三个滚轮，选中变化时以 "yyyy-MM-dd" 回调 onWheelSelected(-1, 日期)
 */
public class WheelDatePicker extends LinearLayout {

    private final WheelYearPicker yearPicker;
    private final WheelCurvedPicker monthPicker;
    private final WheelCurvedPicker dayPicker;
    private AbstractWheelPicker.OnWheelChangeListener listener;
    private int labelColor = Color.BLACK;
    private float labelTextSize;
    /**
     * Month and day are 1-based; month maps to a Calendar month by subtracting 1.
     */
    private int year;
    private int month = 1;
    private int day = 1;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        labelTextSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        yearPicker = new WheelYearPicker(context);
        monthPicker = new WheelCurvedPicker(context);
        dayPicker = new WheelCurvedPicker(context);
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(String.valueOf(m));
        }
        monthPicker.setData(months);
        // Wheel listeners are set only further down, so the setItemIndex inside buildDays here
        // reaches no callback.
        year = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker.setCurrentYear(year);
        buildDays();

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int gap = (int) (12 * getResources().getDisplayMetrics().density);
        // A 24 dp right margin (two 12 dp gaps) follows each wheel; the other two wheels get
        // copies of these params.
        params.rightMargin = gap * 2;
        addView(yearPicker, params);
        addView(monthPicker, new LayoutParams(params));
        addView(dayPicker, new LayoutParams(params));

        label(yearPicker, "年");
        label(monthPicker, "月");
        label(dayPicker, "日");

        yearPicker.setOnWheelChangeListener(new Relay() {
            @Override
            public void onWheelSelected(int index, String data) {
                // The wheel's text is the year itself; the day list is rebuilt because February's
                // length depends on the year.
                year = Integer.parseInt(data);
                buildDays();
                dispatch();
            }
        });
        monthPicker.setOnWheelChangeListener(new Relay() {
            @Override
            public void onWheelSelected(int index, String data) {
                // Month rows hold 1 to 12, so the row index plus 1 is the month.
                month = index + 1;
                buildDays();
                dispatch();
            }
        });
        dayPicker.setOnWheelChangeListener(new Relay() {
            @Override
            public void onWheelSelected(int index, String data) {
                day = index + 1;
                dispatch();
            }
        });
    }

    /**
     * Forwards scroll motion and state from any wheel to the outer listener; each wheel's
     * anonymous subclass supplies only onWheelSelected.
     */
    private abstract class Relay implements AbstractWheelPicker.OnWheelChangeListener {
        @Override
        public void onWheelScrolling(float deltaX, float deltaY) {
            if (listener != null) {
                listener.onWheelScrolling(deltaX, deltaY);
            }
        }

        @Override
        public void onWheelScrollStateChanged(int state) {
            if (listener != null) {
                listener.onWheelScrollStateChanged(state);
            }
        }
    }

    private void label(WheelCurvedPicker picker, final String text) {
        picker.setWheelDecor(true, new WheelDecor() {
            @Override
            public void drawDecor(Canvas canvas, Rect rect, Rect itemRect, Paint paint) {
                // Reads labelColor and labelTextSize on every draw, so the setters below take
                // effect the next time the wheel redraws.
                paint.setColor(labelColor);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(labelTextSize);
                // Left-aligned at the decor box's left edge, with the baseline placed to centre
                // the glyphs on the box's middle.
                canvas.drawText(text, itemRect.left, itemRect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
        });
    }

    /** 按当前年月生成日列表，日超出当月天数时取当月最后一天 */
    private void buildDays() {
        Calendar c = Calendar.getInstance();
        // clear resets every field, so only year and month drive the maximum; Calendar months
        // start at 0.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        // Example: year 2023, month 2 gives 28; year 2024 gives 29.
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<>();
        for (int d = 1; d <= max; d++) {
            days.add(String.valueOf(d));
        }
        dayPicker.setData(days);
        // E.g. day 31 becomes 30 when switching to April. setItemIndex then fires the day wheel's
        // callback, which stores the day again and dispatches.
        day = Math.min(day, max);
        dayPicker.setItemIndex(day - 1);
    }

    private void dispatch() {
        if (listener != null) {
            // Index -1 marks the combined date; e.g. 2024, 3, 5 becomes 2024-03-05.
            listener.onWheelSelected(-1, String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day));
        }
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public void setTextSize(int size) {
        yearPicker.setTextSize(size);
        monthPicker.setTextSize(size);
        dayPicker.setTextSize(size);
    }

    public void setTextColor(int color) {
        yearPicker.setTextColor(color);
        monthPicker.setTextColor(color);
        dayPicker.setTextColor(color);
        // Normal and centred rows get the same colour, so the centre row is not told apart by
        // colour.
        yearPicker.setCurrentTextColor(color);
        monthPicker.setCurrentTextColor(color);
        dayPicker.setCurrentTextColor(color);
    }

    public void setLabelTextSize(float size) {
        labelTextSize = size;
        invalidate();
    }

    public void setLabelColor(int color) {
        labelColor = color;
        invalidate();
    }

    public void setYearRange(int min, int max) {
        yearPicker.setYearRange(min, max);
    }

    /** 月份从 1 开始 */
    public void setCurrentDate(int year, int month, int day) {
        this.year = year;
        // Month is clamped to 1..12 and day is only raised to at least 1; buildDays caps it at the
        // month's length.
        this.month = Math.max(1, Math.min(12, month));
        this.day = Math.max(1, day);
        yearPicker.setCurrentYear(year);
        // This fires the month callback, which sets month, rebuilds the days and dispatches;
        // buildDays and dispatch below then run again, so the listener can get several dates in a
        // row.
        monthPicker.setItemIndex(this.month - 1);
        buildDays();
        dispatch();
    }
}
