/*
 * Lays out year, month and day wheels side by side as one date picker. Listeners bound in
 * initPickers record each wheel's selected text and scroll state in shared fields. Once all three
 * values are non-empty, a year or month change resizes the day wheel, and the combined date goes
 * to the outer listener. The three scroll states are merged into one state for that listener.
 * Style setters apply to all three wheels, while setData is refused.
 */
package com.solrino.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;
import com.solrino.library.view.wheelpicker.core.IWheelPicker;
import com.solrino.library.view.wheelpicker.core.WheelDecor;
import com.solrino.library.view.wheelpicker.view.WheelCrossPicker;
import com.solrino.library.view.wheelpicker.widget.curved.WheelYearPicker;
import com.solrino.live.R;

import java.util.List;
import java.util.Locale;

public class TalkerDatePicker extends LinearLayout implements IWheelPicker {

    protected WheelYearPicker yearPicker;
    protected TalkerMonthPicker monthPicker;
    protected TalkerDayPicker dayPicker;

    protected AbstractWheelPicker.OnWheelChangeListener wheelChangeListener;

    /**
     * Last selected text of each wheel, set in onWheelSelected; the combined date is sent only
     * once all three are non-empty.
     */
    protected String year, month, day;
    /**
     * Last scroll state reported by each wheel, merged into one state by dispatchWheelChange.
     */
    protected int yearIndex, monthIndex, dayIndex;
    protected int labelColor = Color.BLACK;
    protected float labelTextSize;

    public TalkerDatePicker(Context context) {
        super(context);
        initPickers();
    }

    public TalkerDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPickers();
    }

    public TalkerDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPickers();
    }

    private void initPickers() {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.WheelPaddingLeft);
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.WheelPaddingTop);
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.WheelPaddingBottom);
        int paddingRight = getResources().getDimensionPixelSize(R.dimen.WheelPaddingRight);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Context context = getContext();

        yearPicker = new WheelYearPicker(context);
        monthPicker = new TalkerMonthPicker(context);
        dayPicker = new TalkerDayPicker(context);

        // The year wheel, added first, gets no left padding.
        yearPicker.setPadding(0, paddingTop, paddingRight, paddingBottom);
        monthPicker.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        dayPicker.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        setPickerLabel(yearPicker, getResources().getString(R.string.pickerview_year));
        setPickerLabel(monthPicker, getResources().getString(R.string.pickerview_month));
        setPickerLabel(dayPicker, getResources().getString(R.string.pickerview_day));

        addView(yearPicker, params);
        addView(monthPicker, params);
        addView(dayPicker, params);

        // Indices 0, 1 and 2 tell the shared listener code whether a wheel feeds year, month or
        // day.
        bindWheelListener(yearPicker, 0);
        bindWheelListener(monthPicker, 1);
        bindWheelListener(dayPicker, 2);
    }

    private void setPickerLabel(WheelCrossPicker picker, final String label) {
        picker.setWheelDecor(true, new WheelDecor() {
            @Override
            public void drawDecor(Canvas canvas, Rect rect, Rect itemRect, Paint paint) {
                paint.setColor(labelColor);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(labelTextSize*1.5f);
                canvas.drawText(label, itemRect.centerX(), itemRect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
        });
    }

    private void bindWheelListener(WheelCrossPicker picker, final int index) {
        picker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {

            // These flags live in each listener instance: only the month listener uses the first,
            // and only the day listener the second. They are set when the wheel settles at state 0
            // with an empty first entry, and they rebuild that wheel's list at its next selection.
            private boolean monthNeedsRefresh;
            private boolean dayNeedsRefresh;

            @Override
            public void onWheelScrolling(float topWeight, float centerWeight) {
                if (wheelChangeListener != null)
                    wheelChangeListener.onWheelScrolling(topWeight, centerWeight);
            }

            @Override
            public void onWheelSelected(int velocityX, String currentDate) {
                if (index == 0) year = currentDate;
                if (index == 1) {
                    month = currentDate;
                    if (monthNeedsRefresh) {
                        monthNeedsRefresh = false;
                        monthPicker.resetMonths();
                    }
                }
                if (index == 2) {
                    day = currentDate;
                    if (dayNeedsRefresh) {
                        dayNeedsRefresh = false;
                        dayPicker.updateYearMonth(year, month);
                    }
                }

                // Here year, month and day must parse as integers, or parseInt throws. A year or
                // month change resizes the day wheel to that month's length.
                if (isDateComplete()) {
                    if (index == 0 || index == 1) {
                        dayPicker.setCurrentYearAndMonth(Integer.parseInt(year), Integer.parseInt(month));
                    }
                    if (wheelChangeListener != null) {
                        // -1 is passed in place of a velocity. The text is the three values
                        // formatted with choose_birthday_format, month and day as two digits (yyyy-MM-dd).
                        wheelChangeListener.onWheelSelected(-1, getContext().getString(R.string.choose_birthday_format, year,
                                String.format(Locale.US, "%02d", Integer.parseInt(month)),
                                String.format(Locale.US, "%02d", Integer.parseInt(day))));
                    }
                }
            }

            @Override
            public void onWheelScrollStateChanged(int positionOffset) {
                if (index == 0) yearIndex = positionOffset;
                if (index == 1) {
                    monthIndex = positionOffset;
                    if (positionOffset == 0
                            && monthPicker.getMonths().size() > 0
                            && TextUtils.equals(monthPicker.getMonths().get(0), "")) {
                        monthNeedsRefresh = true;
                    }
                }
                if (index == 2) {
                    dayIndex = positionOffset;
                    if (positionOffset == 0
                            && dayPicker.getDays().size() > 0
                            && TextUtils.equals(dayPicker.getDays().get(0), "")) {
                        dayNeedsRefresh = true;
                    }
                }

                if (wheelChangeListener != null) {
                    dispatchWheelChange(wheelChangeListener);
                }
            }
        });
    }

    // -----------------------------------------------------------------------------------------
    //   public methods
    // -----------------------------------------------------------------------------------------

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        invalidate();
    }

    public void setLabelTextSize(float size) {
        this.labelTextSize = size;
        invalidate();
    }

    @Override
    public void setData(List<String> years) {
        // The wheels fill their own lists, so outside data is refused with an exception.
        throw new RuntimeException("Set data will not allow here!");
    }

    @Override
    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.wheelChangeListener = listener;
    }

    private void dispatchWheelChange(AbstractWheelPicker.OnWheelChangeListener listener) {
        // Merges the three states: all 0 gives 0, any 2 gives 2, and a sum of 1 (exactly one wheel
        // at 1) gives 1. Example: year 1, month 1, day 0 sums to 2 with no wheel at 2, so nothing
        // is reported.
        if (yearIndex == 0 && monthIndex == 0 && dayIndex == 0) {
            listener.onWheelScrollStateChanged(0);
        }
        if (yearIndex == 2 || monthIndex == 2 || dayIndex == 2) {
            listener.onWheelScrollStateChanged(2);
        }
        if (yearIndex + monthIndex + dayIndex == 1) {
            listener.onWheelScrollStateChanged(1);
        }
    }

    private boolean isDateComplete() {
        return !TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day);
    }

    @Override
    public void setItemIndex(int index) {
        // The same index goes to all three wheels, as with the other setters below.
        yearPicker.setItemIndex(index);
        monthPicker.setItemIndex(index);
        dayPicker.setItemIndex(index);
    }

    @Override
    public void setItemSpace(int space) {
        yearPicker.setItemSpace(space);
        monthPicker.setItemSpace(space);
        dayPicker.setItemSpace(space);
    }

    @Override
    public void setItemCount(int count) {
        yearPicker.setItemCount(count);
        monthPicker.setItemCount(count);
        dayPicker.setItemCount(count);
    }

    @Override
    public void setTextColor(int color) {
        yearPicker.setTextColor(color);
        monthPicker.setTextColor(color);
        dayPicker.setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        yearPicker.setTextSize(size);
        monthPicker.setTextSize(size);
        dayPicker.setTextSize(size);
    }

    @Override
    public void reset() {
        yearPicker.reset();
        monthPicker.reset();
        dayPicker.reset();
    }

    @Override
    public void setCurrentTextColor(int color) {
        yearPicker.setCurrentTextColor(color);
        monthPicker.setCurrentTextColor(color);
        dayPicker.setCurrentTextColor(color);
    }

    @Override
    public void setWheelDecor(boolean isCurved, WheelDecor decor) {
        yearPicker.setWheelDecor(isCurved, decor);
        monthPicker.setWheelDecor(isCurved, decor);
        dayPicker.setWheelDecor(isCurved, decor);
    }

    // -----------------------------------------------------------------------------------------
    //   public methods
    // -----------------------------------------------------------------------------------------

    public void setCurYear(int year) {
        yearPicker.setCurrentYear(year);
    }

    public void setCurrentDate(int year, int month, int day) {
        // The order matters. Months are rebuilt and the day list is sized for the given year and
        // month before month and day are selected, so a day such as 31 is clamped against that
        // month's length.
        yearPicker.setCurrentYear(year);
        monthPicker.resetMonths();
        dayPicker.updateYearMonth(String.valueOf(year), String.valueOf(month));
        monthPicker.setCurrentMonth(month);
        dayPicker.setCurrentDay(day);
    }

    public void setYearRange(int minYear, int maxYear) {
        yearPicker.setYearRange(minYear, maxYear);
    }
}
