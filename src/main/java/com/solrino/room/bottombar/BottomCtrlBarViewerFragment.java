/*
 * Viewer-side bottom control bar: it supplies its own layout, looks up the clear, screen-record
 * and report controls, and registers this fragment as their click listener. It picks the
 * visibility of the clear area and the screen-record area once, at bind time, from the inherited
 * host and onMic flags. bindViews must run before bindClickListeners, because the buttons stay
 * null until it runs.
 */
package com.solrino.room.bottombar;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solrino.room.R;

/**
 * 观众端底部控制栏
 */
public class BottomCtrlBarViewerFragment extends BottomCtrlBarFragment {

    private final String TAG = "BottomCtrlBarViewerFragment";

    private Button clearButton;
    private LinearLayout hostClearLayout;
    private LinearLayout screenRecordLayout;
    private Button screenRecordButton;
    private Button reportButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bottom_ctrl_bar_viewer;
    }

    @Override
    protected void bindViews(View rootView) {
        clearButton = (Button) rootView.findViewById(R.id.ctrl_area_clear_btn_host);
        hostClearLayout = (LinearLayout) rootView.findViewById(R.id.fl_host_clear);
        // Hosts never see the clear area; everyone else does.
        hostClearLayout.setVisibility(host ? View.GONE : View.VISIBLE);

        reportButton = (Button) rootView.findViewById(R.id.btn_ctrl_area_report);

        screenRecordLayout = (LinearLayout) rootView.findViewById(R.id.fl_ctrl_area_screen_record);
        screenRecordButton = (Button) rootView.findViewById(R.id.btn_ctrl_area_screen_record);
        // Screen recording is offered only while the user is not on the mic.
        screenRecordLayout.setVisibility(!onMic ? View.VISIBLE : View.GONE);

        super.bindViews(rootView);
    }

    @Override
    protected void bindClickListeners() {
        // The parent's listeners are registered first, and then the three viewer-only buttons are
        // added.
        super.bindClickListeners();
        clearButton.setOnClickListener(this);
        screenRecordButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
    }

}
