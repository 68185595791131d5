/*
 * Pairs a day wheel with a time wheel to pick a date and time no earlier than a minimum. setDate
 * must run first: it stores the output format and minTime, and lists dayCount days starting on
 * minTime's day. It also preselects the day and the time of a given moment. Each wheel selection
 * updates index and label fields, then notifyTimeChanged works out the chosen time. If that time
 * falls before minTime, it moves the time wheel to minTime's hour and minute. It then passes the
 * formatted result to the listener.
 */
package com.solrino.library.view.wheelpicker.viewex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.solrino.library.R;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;
import com.solrino.library.view.wheelpicker.view.WheelCrossPicker;
import com.solrino.library.view.wheelpicker.widget.curved.WheelTimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelDateTimePicker extends RelativeLayout {


    /**
     * While this is null, notifyTimeChanged returns before the minTime check, so no clamping
     * happens.
     */
    private OnDateTimeChangeListener timeChangeListener;

    private WheelCrossPicker dateWheel;
    private WheelTimePicker timeWheel;

    int defaultTextColor = Color.BLACK;
    int defaultCurrentTextColor = Color.BLACK;

    protected int textColor;
    protected int currentTextColor;

    /**
     * Holds the midnight timestamps in step with the day entries; index 0 is minTime's day.
     */
    private List<Long> timestamps = new ArrayList<>();

    /**
     * The lower bound for the chosen time and the first listed day; it is 0 until setDate runs.
     */
    private long minTime;

    private String hourLabel = "";
    private String minuteLabel = "";

    /**
     * The pattern passed to TimeUtils.formatDate; it is null until setDate runs.
     */
    private String format;

    private int dateIndex = 0;
    /**
     * -1 means the wheel has not reported a selection yet, and getRealChooseTime returns minTime
     * until both the hour and the minute are set.
     */
    private int hourIndex = -1;
    private int minuteIndex = -1;
    private Context context;

    public WheelDateTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // Uses the same styleable attributes as WheelDateEx, and recycles them right after
        // reading.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WheelDateEx);

        textColor = attributes.getColor(R.styleable.WheelDateEx_wheel_time_text_color,defaultTextColor);
        currentTextColor = attributes.getColor(R.styleable.WheelDateEx_wheel_time_current_text_color,defaultCurrentTextColor);
        attributes.recycle();

        // Inflation must come first, because setListener and initTimeWheel use both wheels.
        initViews();

        setListener();
        initTimeWheel();
    }

    public WheelDateTimePicker(Context context) {
        this(context,null);
    }

    public WheelDateTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.whell_date_ex,this,true);
        dateWheel = (WheelCrossPicker) findViewById(R.id.date_wheel_curved);
        timeWheel = (WheelTimePicker) findViewById(R.id.time_wheel_curved);
    }

    private void setListener() {
        dateWheel.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelSelectListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {
            }

            @Override
            public void onWheelSelected(int index, String text) {
                // Only the index is kept; the day's value comes from timestamps.
                dateIndex = index;
                notifyTimeChanged();
            }
        });
        timeWheel.setOnWheelHourChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String text) {
                hourIndex = index;
                hourLabel = text;
                notifyTimeChanged();
            }

            @Override
            public void onWheelScrolling(float velocityX, float velocityY) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        timeWheel.setOnWheelMinuteChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String text) {
                minuteIndex = index;
                minuteLabel = text;
                notifyTimeChanged();
            }

            @Override
            public void onWheelScrolling(float velocityX, float velocityY) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
    }

    private void initTimeWheel() {
        applyColors(textColor,currentTextColor);

        timeWheel.setDigitType(2);
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);
        timeWheel.setItemSpace(itemSpace);
    }

    public void setTimeChangeListener(OnDateTimeChangeListener listener){
        this.timeChangeListener = listener;
    }

    private void notifyTimeChanged() {
        if (timeChangeListener == null) {
            return;
        }
        long choose = getRealChooseTime();
        // Minutes that are not a multiple of five get five added, so 17 becomes 22 and 20 stays
        // 20. Date.getHours and getMinutes use the local time zone.
        if (choose < minTime) {
            Date dimin = new Date(minTime);
            timeWheel.setCurrentTime(dimin.getHours(),dimin.getMinutes() % 5 == 0?dimin.getMinutes() :dimin.getMinutes() + 5);
            timeWheel.invalidate();
        }
        // The time is worked out again rather than reusing choose, from the fields the wheel
        // listeners hold at this point.
        timeChangeListener.onDateTimeChanged(TimeUtils.formatDate(getRealChooseTime(),format));
    }

    private void applyColors(int textColor, int currentTextColor) {
        timeWheel.setTextColor(textColor);
        timeWheel.setCurrentTextColor(currentTextColor);
    }

    /**
     * millSec is used as the day count, haveSelect is the moment to preselect, dateFormat labels
     * the days, and timeFormat formats the listener output. minTime must be stored before
     * buildDateList runs, because the list starts on its day.
     */
    public void setDate(long millSec, long haveSelect, String dateFormat, String timeFormat,long minTime) {
        this.format = timeFormat;
        this.minTime = minTime;
        timestamps.clear();
        Date choosDate = new Date(haveSelect);
        // Reset so that buildDateList changes the index only when a listed day matches haveSelect.
        dateIndex = 0;
        List<String> dateList = buildDateList(millSec, choosDate, dateFormat);
        dateWheel.setData(dateList);
        // If no listed day matches haveSelect, the first listed day is selected.
        dateWheel.setItemIndex(dateIndex);
        // The time wheel is preset to haveSelect's hour and minute even when no listed day
        // matched.
        timeWheel.setCurrentTime(choosDate.getHours(),choosDate.getMinutes());
    }

    private List<String> buildDateList(long dayCount, Date date, String dateFormat) {
        SimpleDateFormat monthDayFormat = new SimpleDateFormat(dateFormat);

        Calendar calendar = Calendar.getInstance();
        Date minDate = new Date(minTime);
        calendar.setTime(minDate);
        // Truncates minTime to midnight of its local day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Long currentTime = calendar.getTimeInMillis();
        List<String> list = new ArrayList<String>();
        // With dayCount 0 or less, both the list and timestamps stay empty.
        for (int i = 0; i < dayCount; i++) {
            Date date_1 = new Date();
            Long time = currentTime + (i) * 24 * 3600000L;
            date_1.setTime(time);
            timestamps.add(date_1.getTime());
            list.add(monthDayFormat.format(date_1));
            // If several days matched, the last one would win; with 24-hour steps, normally at
            // most one day matches.
            if (isSameDay(date,date_1)) { //如果是同一天
                dateIndex = i;
            }
        }
        return list;
    }

    /**
     * 返回选中的时间
     */
    public long getRealChooseTime() {
        if (dateIndex == -1 || hourIndex == -1 || minuteIndex == -1) {
            return minTime;
        } else {
            // The labels are parsed as decimal integers, and Integer.valueOf throws
            // NumberFormatException on anything else. Example: dateIndex 1 with "08" and "30"
            // gives the next midnight plus 28800000 + 1800000 = 30600000 ms.
            return timestamps.get(dateIndex) + (Integer.valueOf(hourLabel) * 3600000 +
                    (Integer.valueOf(minuteLabel) * 60000));
        }
    }

    /**
     * 是否是同一天
     */
    public static boolean isSameDay(Date date, Date date_1) {
        // Compares calendar days in the default time zone by their formatted yyyyMMdd strings,
        // ignoring the time of day.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(date).equals(format.format(date_1));
    }

    public interface OnDateTimeChangeListener {
        void onDateTimeChanged(String time);
    }
}
