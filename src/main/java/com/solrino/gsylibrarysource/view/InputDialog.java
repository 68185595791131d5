/*
 * Shows a dialog with an optional title, a length-limited text field, a checkbox and up to two
 * buttons. Setters only store values in fields, and setupViews, run from onCreate, applies them to
 * freshly inflated views. Setters therefore take effect only if called before the dialog is first
 * shown. A positive click calls the listener's onClick, then onInputConfirmed only when the text
 * changed. Every dismiss hides the soft keyboard first.
 */
package com.solrino.gsylibrarysource.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.R;

public class InputDialog extends Dialog {
    private String inputText;
    private String hintText;
    private String titleText;
    private String positiveText;
    private String negativeText;
    private EditText inputEditText;
    private Context context;
    private TextView positiveButton, negativeButton;
    /**
     * Applied as a LengthFilter in setupViews; defaults to 500 characters.
     */
    private int maxLength = 500;
    /**
     * When true, any button click closes the dialog, with or without a listener; false leaves it
     * open.
     */
    private boolean dismissOnClick = true;

    /**
     * Each listener gets DialogInterface onClick calls, and the positive one also gets
     * onInputConfirmed.
     */
    private InputConfirmListener positiveListener, negativeListener;

    public EditText getInputEditText() {
        return inputEditText;
    }

    public void setInputEditText(EditText inputEditText) {
        this.inputEditText = inputEditText;
    }

    //标题
    private TextView titleView;

    //勾选按钮
    private CheckBox checkBox;
    //勾选按钮默认是否被勾选
    private boolean checked = false;

    public InputDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /**
     * Inflates a new layout on each call, so calling it again resets the field to inputText and
     * drops any typed text.
     */
    public void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_custom_dialog, null);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.dialog_input_title);
        inputEditText = (EditText) view.findViewById(R.id.dialog_input_dialog_edit);
        positiveButton = (TextView) view.findViewById(R.id.dialog_input_dialog_postive);
        negativeButton = (TextView) view.findViewById(R.id.dialog_input_dialog_negative);
        checkBox = (CheckBox) view.findViewById(R.id.dialog_input_check);
        // The checkbox starts from the stored flag, and afterwards its state lives only in the
        // view.
        checkBox.setChecked(checked);
        // Both flags are false until setButton, so a button never configured stays GONE.
        if (positiveVisible) {
            positiveButton.setVisibility(View.VISIBLE);
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (negativeVisible) {
            negativeButton.setVisibility(View.VISIBLE);
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        // Hidden when the title is null or empty.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }
        inputEditText.setText(inputText);
        // Puts the cursor at the end of the initial text. With a null inputText the field is
        // simply empty.
        if (inputText != null) {
            inputEditText.setSelection(inputText.length());
        }
        // An empty hint leaves whatever hint the layout defines.
        if (!TextUtils.isEmpty(hintText)) {
            inputEditText.setHint(hintText);
        }
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        positiveButton.setOnClickListener(new ButtonClickListener());
        negativeButton.setOnClickListener(new ButtonClickListener());

        // 限制文本长度
        InputFilter[] P_FILTER = new InputFilter[1];
        // Replaces any filters set in the layout. maxLength is read at this moment, so
        // setMaxLength after creation has no effect on the shown field.
        P_FILTER[0] = new InputFilter.LengthFilter(maxLength);
        inputEditText.setFilters(P_FILTER);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The dialog takes 80% of the screen width, for example 864 px on a 1080 px screen.
        params.width = (int) (dm.widthPixels * 0.8);
        window.setAttributes(params);
    }

    /**
     * Resolved immediately through the context, not when the dialog is shown.
     */
    public void setInputTextResId(int messageId) {
        this.inputText = context.getString(messageId);
    }

    public void setInputText(String messageStr) {
        this.inputText = messageStr;
    }

    public void setHint(String messageStr) {
        this.hintText = messageStr;
    }

    /**
     * Overrides Dialog.setTitle to feed the custom title view instead of the window title. It is
     * applied only in setupViews.
     */
    @Override
    public void setTitle(int titleStringId) {
        this.titleText = context.getString(titleStringId);
    }

    public void setTitleText(String titleStr) {
        this.titleText = titleStr;
    }

    /**
     * 设置评论框中的勾选按钮是否为勾选状态
     *
     * @param checked
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }


    /**
     * One class serves both buttons and tells them apart by view id.
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (R.id.dialog_input_dialog_postive == v.getId()) {
                if (positiveListener != null) {
                    // onClick runs before the text is read, while the dialog is still showing.
                    positiveListener.onClick(InputDialog.this, DialogInterface.BUTTON_POSITIVE);
                    //文本如果变化值，回调onInputConfirmed()
                    String editText = inputEditText.getText().toString();
                    // Compared with the last confirmed or initial text. With initial "abc",
                    // confirming "abc" only triggers onClick, while "abd" also calls
                    // onInputConfirmed("abd", checked) and stores "abd". A null inputText never
                    // equals the field text, so even an empty field is reported.
                    if (!editText.equals(inputText)) {
                        inputText = editText;
                        positiveListener.onInputConfirmed(inputText, checkBox.isChecked());
                    }
                }
            } else if (R.id.dialog_input_dialog_negative == v.getId()) {
                if (negativeListener != null) {
                    negativeListener.onClick(InputDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
            // Runs after the callbacks.
            if (dismissOnClick) {
                dismiss();
            }
        }

    }

    public void setDismissOnClick(boolean dismiss) {
        this.dismissOnClick = dismiss;
    }

    private boolean positiveVisible = false;
    private boolean negativeVisible = false;

    /**
     * Values other than BUTTON_NEGATIVE and BUTTON_POSITIVE are ignored, and the text and
     * visibility show only when setupViews runs.
     */
    public void setButton(int whichButton, String text, InputConfirmListener listener) {
        if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
            negativeVisible = true;
            negativeText = text;
            setNegativeListener(listener);
        } else if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            positiveVisible = true;
            positiveText = text;
            setPositiveListener(listener);
        }
    }

    public void setPositiveListener(InputConfirmListener listener) {
        this.positiveListener = listener;
    }

    public void setNegativeListener(InputConfirmListener listener) {
        this.negativeListener = listener;
    }

    /**
     * Uses the window token of the currently focused view.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) (getContext()).getSystemService(getContext().INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The keyboard is hidden before the window goes away.
     */
    public void dismiss() {
        hideKeyboard();
        super.dismiss();
    }

    public void setMaxLength(int length) {
        maxLength = length;
    }

    /**
     * Extends DialogInterface.OnClickListener, so onClick receives this dialog and BUTTON_POSITIVE
     * or BUTTON_NEGATIVE.
     */
    public interface InputConfirmListener extends OnClickListener {
        void onInputConfirmed(String text, boolean checkd);
    }
}
