/*
 * Shows a match percentage as a label plus one of ten icons picked by tens. setMatchValue stores
 * the number, swaps the icon and formats the label, and getMatchValue returns the last value set.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrino.talker.R;

import java.util.Locale;

public class MatchValueView extends FrameLayout {

    private TextView valueText;
    private ImageView valueIcon;
    private int matchValue;

    public MatchValueView(@NonNull Context context) {
        this(context, null);
    }

    public MatchValueView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchValueView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated straight into this view, so the children are found on this FrameLayout.
        inflater.inflate(R.layout.t_layout_match_value, this);
        valueText = findViewById(R.id.tv_match_value);
        valueIcon = findViewById(R.id.iv_match_value);
    }

    public int getMatchValue() {
        return matchValue;
    }

    public void setMatchValue(int matchValue) {
        this.matchValue = matchValue;
        int resId;
        // Buckets by tens with exclusive upper bounds. 45 picks icon 5, 9 or any negative picks
        // icon 1, and 90 or more picks icon 10, so out-of-range values still get an icon.
        if (matchValue < 10) {
            resId = R.drawable.t_icon_match_value_1;
        } else if (matchValue < 20) {
            resId = R.drawable.t_icon_match_value_2;
        } else if (matchValue < 30) {
            resId = R.drawable.t_icon_match_value_3;
        } else if (matchValue < 40) {
            resId = R.drawable.t_icon_match_value_4;
        } else if (matchValue < 50) {
            resId = R.drawable.t_icon_match_value_5;
        } else if (matchValue < 60) {
            resId = R.drawable.t_icon_match_value_6;
        } else if (matchValue < 70) {
            resId = R.drawable.t_icon_match_value_7;
        } else if (matchValue < 80) {
            resId = R.drawable.t_icon_match_value_8;
        } else if (matchValue < 90) {
            resId = R.drawable.t_icon_match_value_9;
        } else {
            resId = R.drawable.t_icon_match_value_10;
        }
        valueIcon.setImageResource(resId);
        // %% gives a literal percent sign, so 45 becomes "45%"; digits follow the default locale.
        String text = String.format(Locale.getDefault(), "%d%%", matchValue);
        valueText.setText(text);
    }
}
