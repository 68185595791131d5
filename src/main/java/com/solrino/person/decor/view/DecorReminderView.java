/*
 * A dismissible banner that stays hidden until setText receives non-empty text. Its close button
 * makes it invisible, clears the text's selected state and notifies an optional OnCloseListener.
 */
package com.solrino.person.decor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.library.view.OnSingleClickListener;
import com.solrino.person.R;

public class DecorReminderView extends ConstraintLayout {

    private TextView reminderText;
    private ImageView closeButton;
    private View reminderContainer;
    private OnCloseListener closeListener;

    public DecorReminderView(Context context) {
        this(context, null);
    }

    public DecorReminderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecorReminderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Clears any children first so the reminder layout is inflated into this view exactly
        // once. The view starts GONE, so it takes no space until text arrives.
        removeAllViews();
        setVisibility(View.GONE);
        View.inflate(context, R.layout.decor_reminder_layout, this);
        closeButton = findViewById(R.id.iv_close);
        reminderText = findViewById(R.id.tv_reminder);
        closeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideReminder();
            }
        });
        setBackgroundResource(R.drawable.rect_1af2f2f3_c6);
    }

    public void setText(String text) {
        // Null or empty text is ignored and leaves visibility and the old text unchanged, so an
        // empty reminder never makes the banner appear.
        if (reminderText == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Visibility is set before the text, so a banner hidden by its close button reappears
        // whenever new non-empty text is set.
        setVisibility(VISIBLE);
        reminderText.setText(text);
        reminderText.setSelected(true);
    }

    private void hideReminder() {
        // INVISIBLE, unlike the initial GONE, keeps the banner's space in the layout after it is
        // closed.
        setVisibility(INVISIBLE);
        reminderText.setSelected(false);
        // The listener is optional and is called after the banner is hidden.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * setOnCloseListener.
     */
    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * reminder close event
     */
    public interface OnCloseListener {
        void onClose();
    }
}
