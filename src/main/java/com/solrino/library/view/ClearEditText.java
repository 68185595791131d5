/*
 * Shows a clear icon in the end compound-drawable slot while the field has focus and text, and
 * clears the text when a touch lifts inside that icon's area. It registers itself as its own focus
 * listener and text watcher. A focus listener set from outside is stored and called after the icon
 * update, and an optional callback receives the before-change and on-change text events.
 */
package com.solrino.library.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 右侧带清除按钮的输入框：有文字且获得焦点时显示按钮，点按钮清空文字
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /** 文字变化回调 */
    public interface TextChangeCallback {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    /**
     * Taken from any end drawable set in XML, otherwise a platform clear icon, and sized to 16dp.
     */
    private Drawable clearDrawable;
    private boolean hasFocus;
    private TextChangeCallback callBack;
    private OnFocusChangeListener outerFocusListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = getCompoundDrawablesRelative()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        }
        if (clearDrawable != null) {
            int size = (int) (16 * getResources().getDisplayMetrics().density);
            clearDrawable.setBounds(0, 0, size, size);
        }
        setClearIconVisible(false);
        // Calls super because the override below only stores outside listeners; without this line
        // focus changes would never reach onFocusChange.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setCallBack(TextChangeCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Stores the listener instead of installing it, and onFocusChange forwards to it, so the
        // icon logic stays attached.
        outerFocusListener = l;
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            int x = (int) event.getX();
            // The icon lies between the right padding and the text area; with width 500, total
            // right padding 60 and right padding 12, an x from 441 to 487 counts as a tap on the
            // icon.
            boolean touchedClear = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
            if (touchedClear) {
                // Clearing triggers onTextChanged, which hides the icon while focused.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
        if (outerFocusListener != null) {
            outerFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (callBack != null) {
            callBack.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus the icon is left unchanged, so text set while unfocused does not show it.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
        if (callBack != null) {
            callBack.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
