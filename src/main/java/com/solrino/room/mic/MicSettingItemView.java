/*
 * Checkable row used on the mic setting screen: an icon, a description text and a divider,
 * configured from XML attributes. setChecked stores the state and swaps the text color and the
 * check background. The row sets no click listener of its own, so the screen decides which row is
 * checked and calls setChecked on each row.
 */
package com.solrino.room.mic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.room.R;

/**
 * 连麦设置中的可选中条目控件
 */
public class MicSettingItemView extends LinearLayout {

    /** 选中的图标 */
    private ImageView checkIcon;
    private TextView descriptionText;
    private View divider;

    private String description;
    /** 当前选中状态 */
    private boolean checked;
    /**
     * Inflated without a parent, so the XML root's layout_ attributes are dropped and addView
     * below gives it this LinearLayout's default layout params.
     */
    private View rootView;
    private Drawable icon;

    public MicSettingItemView(Context context) {
        this(context, null);
    }

    public MicSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicSettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the description and icon from the layout attributes or the style given by
        // defStyle; the array is recycled at the end, after both values have been read.
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MicSettingItemView,
                defStyle, 0);
        // Null when the attribute is absent; setText then shows empty text.
        description = attributeArray.getString(R.styleable.MicSettingItemView_micSettingItemView_description);
        icon = attributeArray.getDrawable(R.styleable.MicSettingItemView_micSettingItemView_icons);

        rootView = LayoutInflater.from(context).inflate(R.layout.mic_setting_item, null);

        checkIcon = rootView.findViewById(R.id.iv_mic_setting_check);
        descriptionText = rootView.findViewById(R.id.tv_mic_setting_desc);
        divider = rootView.findViewById(R.id.divider);

        descriptionText.setText(description);
        descriptionText.setTextColor(getResources().getColor(R.color.color_2B2727));
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The attribute icon is the image, while setChecked changes only the background, so the
        // check drawable sits behind this icon.
        checkIcon.setImageDrawable(icon);
        divider.setVisibility(View.VISIBLE);

        addView(rootView);
        attributeArray.recycle();
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setDividerVisible(int visible) {
        divider.setVisibility(visible);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * 根据选中状态显示内容
     */
    public void setChecked(boolean checked) {
        // Before the first call the text already has the unchecked color from the constructor, but
        // no check background is set.
        this.checked = checked;
        if (this.checked) {
            descriptionText.setTextColor(getResources().getColor(R.color.color_FB5D51));
            checkIcon.setBackgroundResource(R.drawable.pay_check_n);
        } else {
            descriptionText.setTextColor(getResources().getColor(R.color.color_2B2727));
            checkIcon.setBackgroundResource(R.drawable.pay_uncheck_n);
        }
    }
}
