/*
 * Shows a narrow right-hand panel listing video bitrate options and records the one the user taps.
 * newInstance stores the rate list in the fragment arguments, onCreateView reads it back and
 * builds one clickable text row per rate, and onStart and onActivityCreated size and place the
 * dialog window. A tap writes the chosen type into static AppConstants fields, reports the rate's
 * description to the listener and closes the dialog.
 */
package com.solrino.room.videorate;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.solrino.base.bean.data.DataMultiRate;
import com.solrino.base.prefs.AppConstants;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import java.util.ArrayList;

/**
 * 视频码率选择框
 */
public class VideoRateDialog extends DialogFragment implements View.OnClickListener {

    private ArrayList<DataMultiRate> rates;
    private LinearLayout container;
    private OnRateSelectListener listener;

    /**
     * Rates travel in the arguments bundle under "multiRates" so populateRates can read them back
     * from getArguments.
     */
    public static VideoRateDialog newInstance(ArrayList<DataMultiRate> rates) {
        Bundle args = new Bundle();
        args.putSerializable("multiRates", rates);
        VideoRateDialog fragment = new VideoRateDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.room_videorate_select_layout, container, false);
        // initViews must come first, because populateRates adds rows into container.
        initViews(view);
        populateRates();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.RIGHT);
        // Anchors the dialog to the right edge, 120dp wide and full height, with no dimming of the
        // screen behind.
        window.setLayout(DensityUtils.dip2px(getContext(), 120), ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.RightInOut);
        window.setDimAmount(0.0f);
    }

    private void initViews(View view) {
        container = view.findViewById(R.id.ll_sd_container);
    }

    private void populateRates() {
        rates = (ArrayList<DataMultiRate>) getArguments().getSerializable("multiRates");

        // Without rates the container stays empty.
        if (rates == null) {
            return;
        }

        int defaultType = AppConstants.defaultMinusOneEU;
        int divideHeight = DensityUtils.dip2px(getContext(), 40);
        // A stored type of -1 means nothing has been chosen yet, so the first rate marked
        // isDefault becomes the highlighted one; later default flags are ignored.
        boolean needSetDefault = defaultType == -1;
        for (int i = 0; i < rates.size(); i++) {
            DataMultiRate rate = rates.get(i);
            if (needSetDefault && rate.isDefault()) {
                defaultType = rate.getType();
                needSetDefault = false;
            }
            TextView text = new TextView(getContext());

            // Every row whose type equals defaultType is highlighted and the rest are white; e.g.
            // stored -1 and rates of types 1, 2, 3 with 2 marked default gives white, highlighted,
            // white.
            if (defaultType == rate.getType()) {
                text.setTextColor(getResources().getColor(R.color.color_FF8383));
            } else {
                text.setTextColor(Color.WHITE);
            }
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setText(rate.getDesc());
            // The rate is kept on the row as its tag so onClick can recover it.
            text.setTag(rate);
            text.setGravity(Gravity.CENTER);
            text.setOnClickListener(this);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // 40dp gap between rows, none above the first.
            if (i > 0) {
                params.topMargin = divideHeight;
            }
            container.addView(text, params);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only rows built by populateRates carry a DataMultiRate tag; other clicks are ignored.
        if (tag != null && tag instanceof DataMultiRate) {
            DataMultiRate rate = (DataMultiRate) tag;
            String resolution = rate.getDesc();
            AppConstants.enabledEV = true;
            // The choice is kept in static AppConstants fields, so the next dialog highlights this
            // type.
            AppConstants.defaultMinusOneEU = rate.getType();
            if (listener != null) {
                listener.onRateSelected(resolution);
            }
            // Allowing state loss lets the dismiss go through even after the host has saved its
            // state.
            dismissAllowingStateLoss();
        }
    }

    public interface OnRateSelectListener {
        void onRateSelected(String resolution);
    }

    /**
     * Must be set before the user taps a row, or the choice is only stored and not reported.
     */
    public void setOnRateSelectListener(OnRateSelectListener listener) {
        this.listener = listener;
    }
}
