/*
 * Shows a full-screen gift wall guide whose panel pops in with a scale animation. onCreate
 * inflates the layout, applies the custom font, hides the content panel and builds the animator,
 * then registers the dialog as its own show listener; onShow reveals the panel and starts the
 * animation. Taps on the backdrop or the confirm button dismiss the dialog, while taps on two
 * inner images are swallowed.
 */
package com.solrino.person.giftwall;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrino.font.FontManager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.giftwall.interpolator.ElasticOutInterpolator;

/**
 * 礼物墙引导Dialog
 */
public class GiftWallGuideDialog extends Dialog implements DialogInterface.OnShowListener {

    private View rootView;
    private View contentView;
    private AnimatorSet showAnimator;

    public GiftWallGuideDialog(Context context) {
        // A theme id of 0 makes Dialog use its default dialog theme.
        this(context, 0);
    }

    public GiftWallGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(getContext(), R.layout.dialog_gift_wall_guide, null);
        setContentView(rootView);

        contentView = rootView.findViewById(R.id.content_view);
        TextView titleView = rootView.findViewById(R.id.tv_title);
        TextView contentTextView = rootView.findViewById(R.id.tv_content);
        TextView confirmView = rootView.findViewById(R.id.tv_confirm);
        Typeface typeface = FontManager.getInstance().getTypeface(titleView.getContext(), "jiuzhouzhenshu");
        if (typeface != null) {
            titleView.setTypeface(typeface);
            contentTextView.setTypeface(typeface);
            confirmView.setTypeface(typeface);
        }

        // The panel starts invisible so it does not appear at full size before onShow plays the
        // scale-up; setupAnimator must run after contentView is found, since the animators take it
        // as their target when created.
        contentView.setVisibility(View.INVISIBLE);
        setupAnimator();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Sizing the window to the screen's width and height lets the root view cover the
            // whole screen, so a tap anywhere outside the panel reaches the dismissing root
            // listener.
            layoutParams.width = DensityUtils.getScreenWidth(getContext());
            layoutParams.height = DensityUtils.getScreenHeight(getContext());
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // An empty listener makes the view clickable, so it consumes the tap and the root's
        // dismiss listener never receives it.
        rootView.findViewById(R.id.iv_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 禁止点击事件穿透
            }
        });
        rootView.findViewById(R.id.iv_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 禁止点击事件穿透
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Nothing runs unless onCreate has already set up the panel and the animator.
        if (contentView != null && showAnimator != null) {
            contentView.setVisibility(View.VISIBLE);
            showAnimator.start();
        }
    }

    private void setupAnimator() {
        // Both axes scale from half size to full size together over 800 ms, eased by
        // ElasticOutInterpolator.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(contentView, "scaleX", 0.5f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(contentView, "scaleY", 0.5f, 1f);
        showAnimator = new AnimatorSet();
        showAnimator.playTogether(scaleXAnimator, scaleYAnimator);
        showAnimator.setDuration(800);
        showAnimator.setInterpolator(new ElasticOutInterpolator());
    }
}
