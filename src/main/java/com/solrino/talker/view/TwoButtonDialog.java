/*
 * Plain Dialog that shows a title, a message and confirm and cancel buttons. The layout is
 * inflated and wired in the constructor, so every setter can be called before show. onCreate then
 * installs that view as the content. The dialog is built non-cancelable, so it closes only through
 * its buttons or through dismiss.
 */
package com.solrino.talker.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.solrino.talker.R;

/**
 * Dialog with a title, a message and confirm/cancel buttons.
 */

public class TwoButtonDialog extends Dialog {

    private Context context;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    private TextView confirmView;
    private TextView cancelView;
    private View contentView;

    private TextView titleView;
    private TextView messageView;
    private View titleDivider;
    private View verticalLine;
    private ImageView closeButton;
    private LinearLayout buttonGroup;


    public TwoButtonDialog(@NonNull Context context) {
        this(context, R.style.customDialog);
    }

    /**
     * Without a theme, the one-argument constructor uses R.style.customDialog.
     */
    public TwoButtonDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        contentView = LayoutInflater.from(context).inflate(R.layout.t_layout_dialog_tow_button_with_hongdou, null);
        this.setCancelable(false);
        this.context = context;
        findViews(contentView);
        bindListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    private void bindListeners() {
        // Once a listener is set, that listener replaces the default dismiss, so it must dismiss
        // the dialog itself if it should close. With no listener, the click just dismisses. The
        // close icon always dismisses.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                } else {
                    dismiss();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                } else {
                    dismiss();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void findViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
        titleDivider = view.findViewById(R.id.line_invite);
        messageView = (TextView) view.findViewById(R.id.tv_dialog_message);
        confirmView = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        cancelView = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        verticalLine = view.findViewById(R.id.button_vertical_line);
        buttonGroup = view.findViewById(R.id.ll_dialog_center_group);
        closeButton = view.findViewById(R.id.iv_dialog_close);
    }


    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Shows the title together with its divider; hideTitle hides both.
     */
    public void setTitleText(String content) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(content);
        titleDivider.setVisibility(View.VISIBLE);
    }

    public void setMessage(String content) {
        messageView.setText(content);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    /**
     * The boxed Float is unboxed here, so passing null throws. The size is in scaled pixels.
     */
    public void setMessageTextSize(Float size) {
        messageView.setTextSize(size);
    }

    /**
     * Replaces the message's layout params with new WRAP_CONTENT ones, so any width or weight from
     * the layout file is lost.
     */
    public void setMessageMargins(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(left, top, right, bottom);
        messageView.setLayoutParams(lp);
    }

    public void setConfirmText(String confirmText) {
        confirmView.setText(confirmText);
    }

    public void setConfirmTextColor(int color) {
        confirmView.setTextColor(color);
    }

    public void setCancelText(String cancelText) {
        cancelView.setText(cancelText);
    }

    public void setCancelTextColor(int color) {
        cancelView.setTextColor(color);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
    }

    /**
     * Removing the cancel button also removes the dividing line, and the confirm button switches
     * to a background drawn for a single full-width button.
     */
    public void hideCancelButton() {
        cancelView.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        confirmView.setBackgroundResource(R.drawable.dialog_confirm_btn_bg_full);
    }

    /**
     * Hides the message and adds the given view to the center group with MATCH_PARENT size,
     * centered.
     */
    public void addCenterView(View centerView) {
        messageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        buttonGroup.addView(centerView, lp);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setCloseVisibility(int visibility) {
        closeButton.setVisibility(visibility);
    }

    public interface ConfirmListener {
        void onClick(View view);
    }

    public interface CancelListener {
        void onClick(View view);
    }
}
