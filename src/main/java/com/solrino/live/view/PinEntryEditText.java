/*
 * EditText for numeric verification codes. The constructor reads the length from the maxLength
 * attribute and enforces it with a length filter and digits-only input. A text watcher then calls
 * the registered listener whenever the text reaches exactly that length.
 */
package com.solrino.live.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 验证码输入框: 输入满位数 (android:maxLength, 默认 4 位) 时回调 OnPinEnteredListener.
 */
public class PinEntryEditText extends AppCompatEditText {

    /**
     * Used when no attribute set is given or when it carries no maxLength.
     */
    private static final int DEFAULT_PIN_LENGTH = 4;

    /**
     * Serves as both the filter limit and the completion length, so the text can never grow past
     * the length that fires the listener.
     */
    private int pinLength = DEFAULT_PIN_LENGTH;
    private OnPinEnteredListener onPinEnteredListener;

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence pin);
    }

    public PinEntryEditText(Context context) {
        this(context, null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Reads maxLength from the android namespace as an int and falls back to 4.
            pinLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength",
                    DEFAULT_PIN_LENGTH);
        }
        // setFilters replaces any filters set from XML with a single length filter of the same
        // size.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pinLength)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly pinLength characters, so deleting one
                // digit and typing it again fires a second time; the listener receives the live
                // Editable.
                if (onPinEnteredListener != null && s.length() == pinLength) {
                    onPinEnteredListener.onPinEntered(s);
                }
            }
        });
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        this.onPinEnteredListener = listener;
    }
}
