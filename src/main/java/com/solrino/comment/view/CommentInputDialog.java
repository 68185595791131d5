/*
 * Comment input dialog. It inflates one of two layouts, lets callers preset the hint and the text,
 * and passes the typed text to a CommentInputCallback when the user taps send or presses the
 * keyboard's send action. Both send paths check PermissionUtils.isRestricted and then
 * CommentRateLimiter, and only after that dismiss and deliver. show() adds a
 * PrivilegeUtils.requireAuth gate, focuses the field and toggles the soft keyboard after a short
 * delay. Dismissal on an outside touch is done by hand in dispatchTouchEvent, against the visible
 * container.
 */
package com.solrino.comment.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.permission.PermissionUtils;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.comment.CommentRateLimiter;
import com.solrino.library.utils.density.DensityUtils;

public class CommentInputDialog extends Dialog {
    protected View     contentView;
    protected TextView sendView;
    protected EditText inputEdit;
    protected Context context;

    private View                  containerView;
    private CommentInputCallback  listener;
    /**
     * Mirrors the value last passed to setCanceledOnTouchOutside. It is true unless changed.
     */
    private boolean               cancelOnTouchOutside = true;
    /**
     * Passed to PrivilegeUtils.requireAuth on every show() call.
     */
    private String                sourceId;

    public interface CommentInputCallback {
        void onSend(CharSequence seq);
    }

    public CommentInputDialog(Context context, String sourceId) {
        this(context, R.style.commentInputDialog, sourceId, false);
    }

    public CommentInputDialog(Context context, String sourceId, boolean isBlackBg) {
        this(context, R.style.commentInputDialog, sourceId, isBlackBg);
    }

    /**
     * Views are inflated and found here rather than in onCreate, so setInputText, setInputHint and
     * clearInput work before the first show. Either layout needs the ids rl_comment_container,
     * et_common_comment_input and tv_comment_send, because the fields are used without null
     * checks.
     */
    public CommentInputDialog(Context cxt, int theme, String sourceId, boolean isBlackBg) {
        super(cxt, theme);
        this.context = cxt;

        if (isBlackBg) {
            contentView = LayoutInflater.from(context).inflate(R.layout.input_comment_dialog_layout_black, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.input_comment_dialog_layout, null);
        }
        containerView = contentView.findViewById(R.id.rl_comment_container);

        inputEdit = contentView.findViewById(R.id.et_common_comment_input);
        sendView = contentView.findViewById(R.id.tv_comment_send);
        this.sourceId = sourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // The window fills the screen, so touches anywhere land inside the dialog. That is why
        // dispatchTouchEvent tests against containerView.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                // Any non-empty text, even one space, switches the send label to color_FB5D51, and
                // empty text reverts it. The color never blocks sending.
                if (!TextUtils.isEmpty(txt)) {
                    sendView.setTextColor(context.getResources().getColor(R.color.color_FB5D51));
                } else {
                    sendView.setTextColor(context.getResources().getColor(R.color.color_9B9898));
                }
            }
        });
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The IME send action applies the same restriction and rate-limit checks as the
                // send button, and sends only when a listener is set.
                if (actionId == EditorInfo.IME_ACTION_SEND && listener != null) {
                    if (PermissionUtils.isRestricted(getContext())
                            || CommentRateLimiter.getInstance().isBlocked(context, inputEdit.getText().toString())) {
                        // A blocked send is still reported as handled, so the dialog stays open
                        // with its text.
                        return true;
                    }
                    // The dialog is dismissed before onSend runs, and the field is not cleared
                    // here.
                    dismiss();
                    listener.onSend(inputEdit.getText());
                    handled = true;
                }
                return handled;
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the IME path, the button dismisses even when no listener is set. The
                // checks run in the same order.
                if (PermissionUtils.isRestricted(getContext())) {
                    return;
                }
                if (CommentRateLimiter.getInstance().isBlocked(context, inputEdit.getText().toString())) {
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onSend(inputEdit.getText());
                }
            }
        });

    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        this.cancelOnTouchOutside = cancel;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (this.cancelOnTouchOutside && ev.getAction() == MotionEvent.ACTION_UP) {
            // The test runs only on ACTION_UP, using raw screen coordinates. A tap that ends
            // outside containerView dismisses the dialog; one that starts outside but ends inside
            // does not.
            if (!DensityUtils.isPointInView(containerView, (int) ev.getRawX(), (int) ev.getRawY())) {
                dismiss();
            }
        }

        return handled;
    }


    /**
     * Calls Dialog.show directly, so it skips the requireAuth gate, the focus request and the
     * keyboard toggle in show().
     */
    public void showWithCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        super.show();
    }

    public void setListener(CommentInputCallback listener) {
        this.listener = listener;
    }

    public void clearInput() {
        inputEdit.setText("");
        // Also restores the default say_something hint, undoing any setInputHint call.
        inputEdit.setHint(context.getString(R.string.say_something));
    }

    public void setInputHint(CharSequence hint) {
        if (hint == null) {
            return;
        }
        inputEdit.setHint(hint);
    }

    @Override
    public void show() {
        // When requireAuth returns false, nothing is shown and no keyboard is requested.
        if (!PrivilegeUtils.requireAuth(context, sourceId)) {
            return;
        }
        inputEdit.requestFocus();
        showKeyboard();
        super.show();
    }

    private void showKeyboard() {
        // new Handler() binds to the calling thread's Looper, so show() must run on a thread that
        // has one. The toggle fires 100 ms after it is posted.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // toggleSoftInput flips the keyboard's current state rather than forcing
                        // it open.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    }
                }
            }
        }, 100);
    }


    public void setInputText(CharSequence content) {
        // A null value keeps the current text. Use clearInput to empty the field.
        if (content == null) {
            return;
        }
        inputEdit.setText(content);
    }
}
