/*
 * Builds a non-cancelable confirmation dialog with an optional title and divider line, a message,
 * a close icon and confirm and cancel buttons. The layout is inflated and its views are looked up
 * in the constructor, so setTitle, setMessage and setListener work before show(); onCreate only
 * attaches that view. Close and cancel always dismiss, while confirm hands the click to the
 * AcceptListener and leaves dismissing to it. setMessage also measures the message once it is laid
 * out and picks its gravity from the wrapped line count.
 */
package com.solrino.room.mic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.DynamicLayout;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.log.AppLog;
import com.solrino.room.R;

public class McTopicAcceptDialog extends Dialog {


    private TextView messageView;
    /**
     * Shared by every layout listener that setMessage adds, so the gravity check runs at most once
     * per dialog instance.
     */
    private boolean firstLayout = true;
    private Context context;
    private View closeView;
    private TextView titleView;
    private View inviteLine;
    private ImageView confirmView;
    private ImageView cancelView;
    private View contentView;
    private AcceptListener listener;


    public McTopicAcceptDialog(Context context) {
        this(context, R.style.customDialog);
    }

    public McTopicAcceptDialog(Context context, int themeResId) {
        super(context, themeResId);

        // Inflated with no parent because the view is only attached later, in onCreate, through
        // setContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_mc_accept, null);

        // The back key and taps outside do not close the dialog; only the buttons do.
        setCancelable(false);

        this.context = context;

        findViews(contentView);

        initListeners();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }


    private void initListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(v);
                } else {
                    dismiss();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void findViews(View contentView) {
        closeView = contentView.findViewById(R.id.iv_dialog_close);

        titleView = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        inviteLine = contentView.findViewById(R.id.line_invite);

        messageView = (TextView) contentView.findViewById(R.id.tv_dialog_message);


        confirmView = (ImageView) contentView.findViewById(R.id.iv_btn_confirm);
        cancelView = (ImageView) contentView.findViewById(R.id.iv_btn_cancel);

    }


    public void setListener(AcceptListener listener) {
        this.listener = listener;
    }

    /**
     * Overloads rather than overrides Dialog's setTitle(CharSequence); a String argument picks
     * this version, which shows the custom title view and its divider line.
     */
    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        inviteLine.setVisibility(View.VISIBLE);
    }


    /**
     * Sets the text right away, then waits for the next global layout, when the view has a real
     * width, to decide the gravity.
     */
    public void setMessage(final String message) {
        messageView.setText(message);

        messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    firstLayout = false;
                    try {
                        // Removed first so that later layout passes do not run the measurement
                        // again.
                        messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int lineCount = messageView.getLineCount();
                        int width = messageView.getWidth();
                        // Width is 0 until the view is measured; in that case the gravity stays as
                        // the layout file set it.
                        if (width > 0) {
                            int paddingLeft = messageView.getPaddingLeft();
                            int paddingRight = messageView.getPaddingRight();
                            // Text only wraps inside the padding, so the measuring width leaves
                            // out both sides; for example 600px wide with 30px padding on each
                            // side is measured at 540px.
                            int mLayoutWidth = width - paddingLeft - paddingRight;
                            AppLog.logLiveCommon("mc_topic", "lineCount:" + lineCount + "width=" + width + "paddingLeft:" + paddingLeft + "paddingRight:" + paddingRight + "mLayoutWidth:" + mLayoutWidth);

                            // Lays the message out off-screen with the view's own paint, a spacing
                            // multiplier of 1 and no extra spacing, to count how many lines it
                            // wraps to at that width.
                            DynamicLayout mTempDynamicLayout = new DynamicLayout(message, messageView.getPaint(), mLayoutWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
                            int mLinesCount = mTempDynamicLayout.getLineCount();

                            // Three or more lines get vertical centering only, so the text starts
                            // at the default horizontal edge; one or two lines are centered both
                            // ways.
                            if (mLinesCount > 2) {
                                messageView.setGravity(Gravity.CENTER_VERTICAL);
                            } else {
                                messageView.setGravity(Gravity.CENTER);
                            }
                        }
                    } catch (Throwable e) {
                        AppLog.logCrash("McTopicAcceptDialog catch:", e);
                    }
                }
            }
        });
    }


    /**
     * Callback for the confirm button; it receives the clicked view.
     */
    public interface AcceptListener {
        /**
         * 确定
         *
         * @param v
         */
        void onConfirm(View v);
    }


}
