/*
 * Shows a captured bitmap full-screen with a close icon, a send button and a notice line. The
 * layout is inflated in the constructor so setters work before show, and onCreate attaches it to a
 * window stretched to the screen. setScreenShot sizes the image to the screen width minus a margin
 * while keeping its aspect ratio, and show slides the notice in from above and hides it a few
 * seconds later.
 */
package com.solrino.library.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.library.R;
import com.solrino.library.utils.density.DensityUtils;

public class ScreenShotDialog extends Dialog {
    private View contentView;
    private Context context;
    private ImageView screenShotView;
    private TextView sendButton;
    private TextView notifyText;
    private RelativeLayout shotContainer;

    public ScreenShotDialog(Context context) {
        this(context, R.style.liveDialog);
        this.context = context;
    }

    public ScreenShotDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.screen_shot_dialog, null);

        shotContainer = (RelativeLayout) contentView.findViewById(R.id.rl_screenshot_container);
        screenShotView = (ImageView) contentView.findViewById(R.id.iv_screen_shot);
        sendButton = (TextView) contentView.findViewById(R.id.tv_send_button);
        notifyText = (TextView) contentView.findViewById(R.id.tv_notify_info);

        // The close icon just dismisses; sending is left to the listener set through
        // setSendListener.
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public ScreenShotDialog setScreenShot(Bitmap bitmap) {
        // A null bitmap leaves the image and its sizes unchanged.
        if (bitmap == null) {
            return this;
        }
        // Height over width as a float; the 1.0f factor avoids integer division, so a 1080 by 1920
        // bitmap gives about 1.78 rather than 1.
        float rate = bitmap.getHeight() / (bitmap.getWidth() * 1.0f);

        // Example: on a 1080 px wide screen where 96 dp converts to 288 px, width is 792 and a
        // 1.78 ratio gives a height of about 1408.
        int width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 96);
        int height = (int) (width * rate);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(width, height);
        // The container gets the same width, wraps its height and is centred in its parent.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(width,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        screenShotView.setLayoutParams(iconParams);
        shotContainer.setLayoutParams(containerParams);
        screenShotView.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Takes a string resource id, not text.
     */
    public ScreenShotDialog setSendText(int id) {
        sendButton.setText(id);
        return this;
    }

    public ScreenShotDialog setSendListener(View.OnClickListener listener) {
        sendButton.setOnClickListener(listener);
        return this;
    }

    public ScreenShotDialog setNotifyText(int id) {
        notifyText.setText(id);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Slides the notice from 44 dp above its place down to its place over 500 ms; when that
        // ends it is hidden 3 s later. Nothing in this class makes it visible again.
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(notifyText, "translationY", -DensityUtils.dp2px(getContext(), 44), 0);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                notifyText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyText.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
        animator.start();
    }
}
