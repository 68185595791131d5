/*
 * Wraps an EditText and a counter TextView, inflated from a layout, and keeps the counter showing
 * the current length against a character limit. The constructor reads size, color, hint, limit and
 * placement attributes, initViews applies them, and bindListeners then wires focus and text-change
 * handling. Every text change rebuilds the counter and is forwarded to one optional outside
 * listener. The counter sits below the EditText with a top margin unless sameLine is set or the
 * spacing is negative.
 */
package com.solrino.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.R;

/**
 * 可以设置限制长度的EditText
 * <p>
 */
public class EditTextWithCountView extends RelativeLayout {

    private Context context;
    private int editTextHeight;
    private int countSpacing;
    /**
     * Colors are stored as resource ids, not color values, and initViews resolves them. Sizes and
     * spacing are in px.
     */
    private int textColor;
    private int hintColor;
    private int limitCountColor;
    private int textSize;
    private int limitCountSize;
    private int maxLength;
    private String hint;
    private boolean sameLine;

    private View rootView;
    private EditText editText;
    private TextView limitCountView;

    public EditTextWithCountView(Context context) {
        this(context, null);
    }

    public EditTextWithCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextWithCountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithCountView);
        editTextHeight = (int) typedArray.getDimension(R.styleable.EditTextWithCountView_edit_text_height, 0);
        countSpacing = (int) typedArray.getDimension(R.styleable.EditTextWithCountView_edit_count_spacing, 0);
        textColor = typedArray.getResourceId(R.styleable.EditTextWithCountView_edit_text_color, R.color.color_27292B);
        hintColor = typedArray.getResourceId(R.styleable.EditTextWithCountView_edit_text_hint_color, R.color.color_989A9B);
        limitCountColor = typedArray.getResourceId(R.styleable.EditTextWithCountView_edit_limit_count_color, R.color.color_989A9B);
        // Sizes are held in px; with no attribute, the defaults are 15sp and 13sp converted to px.
        textSize = (int) typedArray.getDimension(R.styleable.EditTextWithCountView_edit_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics()));
        limitCountSize = (int) typedArray.getDimension(R.styleable.EditTextWithCountView_edit_limit_count_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
        // The default limit is 10 characters. A value of 0 or less turns off the length filter and
        // the initial counter text.
        maxLength = typedArray.getInt(R.styleable.EditTextWithCountView_edit_limit_count, 10);
        hint = typedArray.getString(R.styleable.EditTextWithCountView_edit_text_hint);
        sameLine = typedArray.getBoolean(R.styleable.EditTextWithCountView_is_same_line,false);
        typedArray.recycle();

        // initViews has to run before bindListeners, because bindListeners uses rootView, editText
        // and limitCountView.
        initViews(context);

        bindListeners(context);

    }

    private void bindListeners(final Context context) {
        // inflate with this as root returns this view, so a tap anywhere on it moves focus into
        // the EditText.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (null != textChangeListener) {
                    textChangeListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On every change, the counter text is rebuilt from the edit_limit string with the
                // current length and maxLength, for example 3 and 10, before the outside listener
                // is told.
                limitCountView.setText(String.format(context.getString(R.string.edit_limit), s.length(), maxLength));
                if (null != textChangeListener) {
                    textChangeListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != textChangeListener) {
                    textChangeListener.afterTextChanged(s);
                }
            }
        });
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_edit_with_count, this);
        editText = (EditText) rootView.findViewById(R.id.edit);
        // Each attribute is applied only when it is positive, otherwise the layout's own value
        // stays.
        if (textSize > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (textColor > 0) {
            editText.setTextColor(context.getResources().getColor(textColor));
        }
        if (hintColor > 0) {
            editText.setHintTextColor(context.getResources().getColor(hintColor));
        }
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        if (editTextHeight > 0) {
            editText.setHeight(editTextHeight);
        }
        limitCountView = (TextView) rootView.findViewById(R.id.limit_count);
        if (limitCountColor > 0) {
            limitCountView.setTextColor(context.getResources().getColor(limitCountColor));
        }
        // LengthFilter caps input at maxLength characters, and the counter starts at 0 of
        // maxLength.
        if (0 < maxLength) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            limitCountView.setText(String.format(context.getString(R.string.edit_limit), 0, maxLength));
        }

        if (limitCountSize > 0) {
            limitCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, limitCountSize);
        }

        // With a negative spacing or sameLine, the counter stays where the layout puts it.
        // Otherwise it is moved below the EditText, with countSpacing as its top margin.
        if (countSpacing < 0||sameLine) {
            return;
        }

        LayoutParams rp = (LayoutParams) limitCountView.getLayoutParams();
        rp.topMargin = countSpacing;
        rp.addRule(BELOW, R.id.edit);
        // Setting the params again makes the changed rule and margin take effect.
        limitCountView.setLayoutParams(limitCountView.getLayoutParams());
    }

    /**
     * Null or empty content does nothing, so this cannot clear the field. Otherwise it moves the
     * cursor to the end and sets the counter to the content length.
     */
    public void setEditTextContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            editText.setSelection(content.length());
            limitCountView.setText(String.format(context.getString(R.string.edit_limit), content.length(), maxLength));
        }
    }

    /**
     * A single optional listener. A later call to the setter replaces it, and null stops
     * forwarding.
     */
    private TextChangeListener textChangeListener;

    public void setTextChangedListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /**
     * Mirrors TextWatcher's three callbacks, which the inner watcher forwards as each one fires.
     */
    public interface TextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void afterTextChanged(Editable s);

        void onTextChanged(CharSequence s, int start, int before, int count);
    }

}
