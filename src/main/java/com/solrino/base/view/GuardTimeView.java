/*
 * Styles a TextView for a level from 1 to 4 and shows a time string as its text. The background,
 * chosen from a normal or a highlight set, and the left icon are taken from arrays indexed by
 * level - 1.
 */
package com.solrino.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.library.utils.density.DensityUtils;

/**
 * 按等级显示背景和图标的时长文本
 */
public class GuardTimeView extends TextView {

    private Context context;

    /**
     * The two background sets differ only in their last two entries; index 0 serves as the
     * fallback for out-of-range levels.
     */
    private int[] backgroundResIds = {R.drawable.rect_fcf8ff_c100,
            R.drawable.rect_f7f4fd_c100,
            R.drawable.rect_fef1fc_c100,
            R.drawable.rect_fee8ee_c100};
    private int[] highlightBackgroundResIds = {R.drawable.rect_fcf8ff_c100,
            R.drawable.rect_f7f4fd_c100,
            R.drawable.rect_e6fef1fc_c100,
            R.drawable.rect_e6fee8ee_c100};
    private int[] iconResIds = {R.drawable.icon_guard_one, R.drawable.icon_guard_two,
            R.drawable.icon_guard_three, R.drawable.icon_guard_four};

    private int drawablePadding;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;

    public GuardTimeView(Context context) {
        this(context, null);
    }

    public GuardTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuardTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        drawablePadding = DensityUtils.dpToPx(context, 3);
        paddingBottom = DensityUtils.dpToPx(context, 5);
        paddingLeft = DensityUtils.dpToPx(context, 8);
        paddingRight = DensityUtils.dpToPx(context, 11);
    }

    public void setGuardLevel(int level, String time) {
        setGuardLevel(level, time, false);
    }

    public void setGuardLevel(int level, String time, boolean highlight) {
        setCompoundDrawablePadding(drawablePadding);

        // The top padding reuses the 3 dp drawable padding value.
        setPadding(paddingLeft, drawablePadding, paddingRight, paddingBottom);

        int[] curBackgroundResIds = highlight ? highlightBackgroundResIds : backgroundResIds;

        // A level outside 1 to 4 makes the array index throw, and the catch falls back to level
        // 1's resources. For example, level 3 with highlight picks rect_e6fef1fc_c100 and
        // icon_guard_three, while level 0 or 5 picks index 0.
        try {
            setBackgroundResource(curBackgroundResIds[level - 1]);
            setCompoundDrawablesWithIntrinsicBounds(iconResIds[level - 1], 0, 0, 0);
        } catch (ArrayIndexOutOfBoundsException e) {
            setBackgroundResource(curBackgroundResIds[0]);
            setCompoundDrawablesWithIntrinsicBounds(iconResIds[0], 0, 0, 0);
        }

        // A null or empty time clears the text.
        if (!TextUtils.isEmpty(time)) {
            setText(time);
        } else {
            setText("");
        }
    }

    /**
     * Alias of the two-argument setGuardLevel, so no highlight is used.
     */
    public void setGuardInfo(int level, String time) {
        setGuardLevel(level, time);
    }
}
