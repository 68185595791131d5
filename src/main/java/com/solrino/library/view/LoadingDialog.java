/*
 * Shows a small loading indicator whose layout is set in onCreate. showLoading shows the dialog,
 * applies the cancel flags, fills or hides the text and starts the icon's frame animation, and
 * dismiss stops the animation before closing.
 */
package com.solrino.library.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.library.R;

/**
 * 通用的加载Dialog
 */

public class LoadingDialog extends Dialog {
    private TextView loadingText;
    private ImageView loadingIcon;
    private LinearLayout loadingGroup;
    private AnimationDrawable iconAnimation;

    public LoadingDialog(Context context) {
        super(context, R.style.custom_loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading_dialog);


        loadingText = (TextView) findViewById(R.id.tv_loading);
        loadingGroup = (LinearLayout) findViewById(R.id.ll_loading);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading_icon);
    }

    public void showMessage(String message) {
        showLoading(message, false);
    }

    public void showLoading(String loadingMessage, boolean canceled) {
        // show comes first because the first show runs onCreate, which is what looks up
        // loadingText and loadingIcon.
        super.show();
        setCancelable(canceled);
        setCanceledOnTouchOutside(canceled);
        // An empty or null message hides the text and leaves only the icon.
        if (TextUtils.isEmpty(loadingMessage)) {
            loadingText.setVisibility(View.GONE);
        } else {
            loadingText.setText(loadingMessage);
            loadingText.setVisibility(View.VISIBLE);
        }
        if (iconAnimation == null) {
            // The icon's background must be an AnimationDrawable; it is fetched once and reused on
            // later shows.
            iconAnimation = (AnimationDrawable) loadingIcon.getBackground();
        }
        iconAnimation.start();
    }


    @Override
    public void dismiss() {
        // Any error while stopping is printed and swallowed, and finally still closes the dialog.
        try {
            if (iconAnimation != null && iconAnimation.isRunning()) {
                iconAnimation.stop();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            super.dismiss();
        }
    }

    public void setBackgroundDark() {
        // Needs the views found in onCreate, so call it after the first show.
        loadingGroup.setBackgroundResource(R.drawable.shape_round_rect_dark_gray);
    }


    public void showWithMessage(String message) {
        showMessage(message);
    }

    public void showWithText(String message) {
        showMessage(message);
    }
}
