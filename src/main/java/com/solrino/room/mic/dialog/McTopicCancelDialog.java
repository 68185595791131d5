/*
 * Shows a non-cancelable dialog with a time number and one confirm area. As in the other dialogs
 * here, the layout is inflated in the constructor and attached in onCreate, so setTime and
 * setListener can be called before show(). Tapping the confirm area passes the click to the
 * CancelListener if one is set; otherwise it just dismisses.
 */
package com.solrino.room.mic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.room.R;

public class McTopicCancelDialog extends Dialog {

    private LinearLayout cancelLayout;
    private Context context;
    private TextView timeView;
    private View contentView;
    private CancelListener listener;


    public McTopicCancelDialog(Context context) {
        this(context, R.style.customDialog);
    }

    public McTopicCancelDialog(Context context, int themeResId) {
        super(context, themeResId);

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_mc_cancel, null);

        // The back key and taps outside are ignored; the dialog closes only through dismiss.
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
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, the dialog stays open and the listener must dismiss it.
                if (listener != null) {
                    listener.onConfirm(v);
                } else {
                    dismiss();
                }
            }
        });

    }

    private void findViews(View contentView) {
        cancelLayout = (LinearLayout) contentView.findViewById(R.id.ll_confirm_cancel);
        timeView = (TextView) contentView.findViewById(R.id.tv_mc_cancel_time);

    }


    public void setListener(CancelListener listener) {
        this.listener = listener;
    }


    public void setTime(int time) {
        // Guards against the view being absent from the layout; the int is shown as plain decimal
        // text, so 15 becomes "15".
        if (timeView != null) {
            timeView.setText(time + "");
        }
    }


    public interface CancelListener {
        /**
         * 确定
         *
         * @param v
         */
        void onConfirm(View v);
    }


}
