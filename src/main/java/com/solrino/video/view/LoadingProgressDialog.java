/*
 * Shows a loading dialog that cannot be cancelled, with a main message, an optional upload line, a
 * second title and a cancel text. The text views exist only after onCreate runs, which the first
 * show triggers. A setUploadingText call made before then stores its text, and showLoading applies
 * it. setLoadingText, setCancelListener and setSecondTitle need the views to exist already.
 */
package com.solrino.video.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrino.video.R;

public class LoadingProgressDialog extends Dialog {

    private TextView loadingText;
    private TextView uploadingText;
    private TextView cancelText;
    private TextView secondTitleText;
    private View bottomLine;

    private String pendingUploadingText;

    public LoadingProgressDialog(Context context) {
        super(context, R.style.customDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_layout_loading_progress_dialog);
        loadingText = findViewById(R.id.tv_loading);
        uploadingText = findViewById(R.id.tv_uploading);
        cancelText = findViewById(R.id.tv_cancel);
        secondTitleText = findViewById(R.id.tv_second_title);
        bottomLine = findViewById(R.id.bottom_line);
    }

    public void showLoading(String loadingText, View.OnClickListener listener) {
        // Showing first makes onCreate run on first use, so the views used below are not null.
        super.show();

        cancelText.setOnClickListener(listener);

        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        // An empty or null message hides the line instead of showing blank space.
        if (TextUtils.isEmpty(loadingText)) {
            this.loadingText.setVisibility(View.GONE);
        } else {
            this.loadingText.setText(loadingText);
            this.loadingText.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(pendingUploadingText)) {
            uploadingText.setText(pendingUploadingText);
        }
    }

    public void setLoadingText(String loadingText) {
        if (TextUtils.isEmpty(loadingText)) {
            this.loadingText.setVisibility(View.GONE);
        } else {
            this.loadingText.setText(loadingText);
            this.loadingText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // Any Throwable from the base dismiss is caught and dropped, so a failure while dismissing
        // never reaches the caller.
        try {
            super.dismiss();
        } catch (Throwable ignored) {

        }
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelText.setOnClickListener(listener);
        // The cancel text and the bottom line view are made visible together with the new
        // listener.
        cancelText.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
    }

    public void setUploadingText(String uploadingText) {
        // Before onCreate the view is still null, so the text is kept until showLoading applies
        // it.
        if (null != this.uploadingText) {
            this.uploadingText.setText(uploadingText);
        } else {
            pendingUploadingText = uploadingText;
        }
    }

    public void setSecondTitle(String secondTitle) {
        secondTitleText.setVisibility(View.VISIBLE);
        secondTitleText.setText(secondTitle);
    }
}
