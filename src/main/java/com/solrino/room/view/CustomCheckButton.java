/*
 * A checkbox-style row that inflates its own icon and title, toggles its checked state on click
 * and swaps the icon to match. The root click handler decides whether a click may uncheck and
 * calls setChecked, which notifies the change listener only on a real change. The click is then
 * forwarded to the externally set listener.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.room.R;

public class CustomCheckButton extends LinearLayout {
    private boolean checked = false;//选中状态
    private boolean canClickUncheck = false;//是否能点击取消选中

    private String buttonText;//选项名称

    private ImageView checkImage;
    private TextView titleView;

    private OnCheckedChangeListener onChangeListener;
    private OnClickListener externalClickListener;

    public CustomCheckButton(Context context) {
        this(context, null);
    }

    public CustomCheckButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this with true makes the returned view this layout itself, so the click
        // listener below covers the whole button.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_check_box_layout, this, true);
        bindViews(view);
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_button_text);
        checkImage = (ImageView) view.findViewById(R.id.iv_check_box);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With canClickUncheck false, a click on a checked button leaves it checked, like
                // a radio button; the external click listener still fires either way.
                if (canClickUncheck || !isChecked()) {//是否支持再次点击取消
                    setChecked(!isChecked());
                }
                if (null != externalClickListener) {
                    externalClickListener.onClick(v);
                }
            }
        });
        // Syncs the icon to the initial unchecked state.
        updateCheckState();
    }

    private void updateCheckState() {
        // Unchecked icons are drawn at 70% opacity.
        checkImage.setAlpha(isChecked() ? 1.0f : 0.7f);
        checkImage.setImageResource(isChecked() ? R.drawable.pay_check_n : R.drawable.pay_uncheck_n);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean isChecked) {
        // Setting the current value again does nothing and fires no callback.
        if (isChecked != checked) {
            checked = isChecked;
            updateCheckState();
            if (null != onChangeListener) {
                onChangeListener.onCheckedChanged(this, isChecked());
            }
        }
    }

    public OnCheckedChangeListener getOnChangeListener() {
        return onChangeListener;
    }

    public void setOnChangeListener(OnCheckedChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Returns the listener set through setmOnClickListener, not one installed with
     * setOnClickListener.
     */
    public OnClickListener getOnClickListener() {
        return externalClickListener;
    }

    public void setmOnClickListener(OnClickListener onClickListener) {
        this.externalClickListener = onClickListener;
    }

    public boolean isCanClickUncheck() {
        return canClickUncheck;
    }

    public void setCanClickUncheck(boolean canClickUncheck) {
        this.canClickUncheck = canClickUncheck;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * Updates the label immediately; the stored text is only read back by getButtonText.
     */
    public void setButtonText(String text) {
        this.buttonText = text;
        titleView.setText(text);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomCheckButton checkButton, boolean isChcked);
    }
}
