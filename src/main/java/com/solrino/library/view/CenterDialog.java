/*
 * Builds a centered dialog in code. The constructor creates a rounded white vertical panel with
 * title, message and button views, each hidden until its setter gives it content, plus a separate
 * holder for custom content. onCreate picks the content view once: the custom holder if
 * setCustomView made it visible, otherwise the panel. It then makes the window background
 * transparent so the rounded corners show, and sizes the window to 80% of the screen width.
 * setCustomView must be called before the first show for this choice to apply.
 */
package com.solrino.library.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 屏幕居中的对话框：标题、正文和一个按钮，或整块自定义内容
 */
public class CenterDialog extends Dialog {

    private final LinearLayout container;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView buttonView;
    private final FrameLayout customHolder;

    public CenterDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, which here happens only in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 3, pad is 60 pixels, and the message and button spacing use half of it, 30.
        int pad = (int) (20 * density);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * density);
        container.setBackground(bg);
        container.setPadding(pad, pad, pad, pad);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#FF333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        container.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(Color.parseColor("#FF666666"));
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        messageView.setVisibility(View.GONE);
        container.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        customHolder = new FrameLayout(context);
        // This holder is not placed in the panel; when it is visible it becomes the whole content
        // instead of the title, message and button.
        customHolder.setVisibility(View.GONE);

        buttonView = new TextView(context);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        buttonView.setTextColor(Color.parseColor("#FFFF8383"));
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setPadding(0, pad / 2, 0, 0);
        buttonView.setVisibility(View.GONE);
        container.addView(buttonView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is decided once at first creation, so later setCustomView calls do not switch
        // between the panel and the custom content.
        if (customHolder.getVisibility() == View.VISIBLE) {
            setContentView(customHolder);
        } else {
            setContentView(container);
        }
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            // On a screen 1080 pixels wide, the window is 864 pixels wide.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** 用自定义内容替换整个对话框的内容 */
    public void setCustomView(View view) {
        // Clears earlier content so only one custom view is held; passing null hides the holder,
        // which returns the dialog to the panel if done before creation.
        customHolder.removeAllViews();
        if (view != null) {
            customHolder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            customHolder.setVisibility(View.VISIBLE);
        } else {
            customHolder.setVisibility(View.GONE);
        }
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
        // Null or empty text hides the view so it takes no space in the panel.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setSingleButton(CharSequence text, View.OnClickListener listener) {
        buttonView.setText(text);
        buttonView.setOnClickListener(listener);
        // Shown whatever the text, even empty; the listener replaces any earlier one, and this
        // code does not dismiss the dialog on click.
        buttonView.setVisibility(View.VISIBLE);
    }
}
