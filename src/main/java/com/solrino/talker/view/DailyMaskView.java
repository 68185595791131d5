/*
 * Keeps its own copy of the daily list and shows itself only when that copy is non-empty.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solrino.base.bean.data.UserDaily;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配页展示用户日常（daily）的区域；没有日常时不显示。
 */
public class DailyMaskView extends LinearLayout {

    private final List<UserDaily> dailyList = new ArrayList<>();

    public DailyMaskView(Context context) {
        super(context);
    }

    public DailyMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDaily(List<UserDaily> daily) {
        // The list is copied, so later changes to the caller's list do not reach this view. Null
        // is treated as an empty list and hides the view.
        dailyList.clear();
        if (daily != null) {
            dailyList.addAll(daily);
        }
        setVisibility(hasDaily() ? VISIBLE : GONE);
    }

    public boolean hasDaily() {
        return !dailyList.isEmpty();
    }
}
