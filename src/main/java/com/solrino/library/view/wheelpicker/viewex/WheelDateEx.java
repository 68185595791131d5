/*
 * Combines two drop-downs, a day wheel and a time wheel, into one picker, and turns what they
 * select into a label for a listener and into a timestamp. The day wheel lists a "now" entry, then
 * 31 days starting today. Entry 0 hides the time wheel and makes getRealChooseTime return -1. The
 * wheel listeners save the last index and text of each wheel in fields. notifyTimeChanged and the
 * two getRealChoose methods read those fields. dateValues and timestamps are filled by
 * buildDateList in step with the day wheel's entries.
 */
package com.solrino.library.view.wheelpicker.viewex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.solrino.library.R;
import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;
import com.solrino.library.view.wheelpicker.view.WheelCrossPicker;
import com.solrino.library.view.wheelpicker.widget.curved.WheelTimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期时间选择，第一项表示当前时间
 */

public class WheelDateEx extends RelativeLayout {

    /**
     * Stays null until setTimeChangeListener is called; while it is null, notifyTimeChanged does
     * nothing.
     */
    private OnDateChangeListener timeChangeListener;

    private WheelCrossPicker dateWheel;
    private WheelTimePicker timeWheel;

    /**
     * Fallback colors used when the XML attributes do not set them.
     */
    int defaultTextColor = Color.BLACK;
    int defaultCurrentTextColor = Color.BLACK;

    protected int textColor;
    protected int currentTextColor;

    /**
     * Both lists match the day wheel's entries index for index. Index 0 holds the "now" string and
     * -1, and indices 1 to 31 hold the yyyy-MM-dd day and its midnight timestamp.
     */
    private List<String> dateValues = new ArrayList<>();
    private List<Long> timestamps = new ArrayList<>();

    private String dayLabel = "";
    private String hourLabel = "";
    private String minuteLabel = "";

    /**
     * Starts at 0, the "now" entry, so until the day wheel reports a selection, getRealChooseTime
     * returns -1.
     */
    private int dayIndex;
    private int selectedHour;
    /**
     * The minute wheel's index; getRealChooseTime multiplies it by five minutes.
     */
    private int selectedMinute;

    private Context context;

    public WheelDateEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The attributes are read first and recycled at the end of the constructor.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WheelDateEx);

        textColor = attributes.getColor(R.styleable.WheelDateEx_wheel_time_text_color,defaultTextColor);
        currentTextColor = attributes.getColor(R.styleable.WheelDateEx_wheel_time_current_text_color,defaultCurrentTextColor);

        // With attachToRoot true, the two wheels become children of this layout, so findViewById
        // must come after this call.
        LayoutInflater.from(context).inflate(R.layout.whell_date_ex,this,true);
        dateWheel = (WheelCrossPicker) findViewById(R.id.date_wheel_curved);
        timeWheel = (WheelTimePicker) findViewById(R.id.time_wheel_curved);

        // Fills the day wheel before the listeners are attached.
        setDate();

        applyColors(textColor,currentTextColor);

        timeWheel.setDigitType(2);
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);
        timeWheel.setItemSpace(itemSpace);


        setupListeners();

        attributes.recycle();
    }


    public WheelDateEx(Context context) {
        // Chains through the two-argument constructor to the three-argument one, with defStyleAttr
        // 0.
        this(context,null);
    }

    public WheelDateEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTimeChangeListener(OnDateChangeListener listener){
        this.timeChangeListener = listener;
    }

    private void notifyTimeChanged() {
        if (timeChangeListener == null) {
            return;
        }
        // Index 0 reports only the "now" string. Index 1 reports the "today" string followed by
        // "hour : minute". Later days report the day label, a space, then "hour : minute".
        if (dayIndex == 0) {
            timeChangeListener.onTimeChanged(getResources().getString(R.string.now));
        } else if (dayIndex == 1) {
            timeChangeListener.onTimeChanged(getResources().getString(R.string.today) + hourLabel + " : " + minuteLabel);
        } else {
            timeChangeListener.onTimeChanged(dayLabel + " " + hourLabel + " : " + minuteLabel);
        }
    }

    private void setupListeners() {
        dateWheel.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelSelectListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {
            }

            @Override
            public void onWheelSelected(int index, String text) {
                // The time wheel is hidden for "now", since getRealChooseTime ignores hour and
                // minute in that case.
                if (index == 0) {
                    timeWheel.setVisibility(INVISIBLE);
                } else {
                    timeWheel.setVisibility(VISIBLE);
                }
                // The fields are set before notifying, so the label uses the newly chosen day.
                dayIndex = index;
                dayLabel = text;
                notifyTimeChanged();
            }
        });
        timeWheel.setOnWheelHourChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String text) {
                // Later combined with the day's timestamp as whole hours in getRealChooseTime.
                selectedHour = index;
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
                selectedMinute = index;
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


    private void applyColors(int textColor, int currentTextColor) {
        timeWheel.setTextColor(textColor);
        timeWheel.setCurrentTextColor(currentTextColor);
    }

    public void setDate() {
        // Both lists are cleared because buildDateList appends to them; calling setDate again
        // rebuilds the days from the current date.
        dateValues.clear();
        timestamps.clear();
        List<String> dateList = buildDateList();
        dateWheel.setData(dateList);
    }

    public String getDate() {
        // dayLabel stays empty until the day wheel reports a selection, so the result then starts
        // with a space.
        return dayLabel + " " + timeWheel.getHour();
    }

    private List<String> buildDateList() {
        // The display format comes from a string resource. dayFormat gives the yyyy-MM-dd values
        // kept in dateValues.
        SimpleDateFormat monthDayFormat = new SimpleDateFormat(getResources().getString(R.string.date_format));
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date nowDate = new Date();
        Calendar calendar = Calendar.getInstance();
        // Truncates the current local time to midnight today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Long currentTime = calendar.getTimeInMillis();
        List<String> list = new ArrayList<String>();
        // Starts one day back so that i = 1 gives today's midnight; i = 31 gives 30 days later.
        Long yestFirst = currentTime - 86400000L;

        String now = getResources().getString(R.string.now);
        list.add(now);
        dateValues.add(now);
        // The -1 placeholder keeps timestamps aligned with wheel entry 0.
        timestamps.add(-1L);
        for (int i = 1; i <= 31; i++) {
            Date date = new Date();
            Long time = yestFirst + (i) * 24 * 3600000L;
            date.setTime(time);
            timestamps.add(date.getTime());
            // The first real day shows the "today" string instead of a formatted date.
            if (i == 1) {
                list.add(getResources().getString(R.string.today));
            } else {
                list.add(monthDayFormat.format(date));
            }
            dateValues.add(dayFormat.format(date));
        }
        return list;
    }


    /**
     * 返回选中的时间
     */
    public long getRealChooseTime() {
        if (dayIndex == 0) {
            return -1;
        } else {
            // Example: dayIndex 2 is tomorrow's midnight; hour index 9 and minute index 3 add 9 *
            // 3600000 + 3 * 300000 = 33300000 ms, which is 09:15. The int products stay within
            // range, since 23 hours is 82800000.
            return timestamps.get(dayIndex) + (selectedHour * 3600000 +
                    (selectedMinute * 60000 * 5));
        }
    }

    /**
     * 返回选中的日期格式化
     */
    public String getRealChooseFormatTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.date_format_hm));
        // -1 is the "now" sentinel; in that case the "now" string is returned instead of a
        // formatted time.
        if (getRealChooseTime() == -1) {
            return getContext().getResources().getString(R.string.now);
        } else {
            // The long is boxed, and DateFormat.format(Object) accepts a Number as epoch
            // milliseconds.
            return dateFormat.format(getRealChooseTime());
        }
    }

    public interface OnDateChangeListener {
        void onTimeChanged(String time);
    }
}
