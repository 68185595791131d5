/*
 * Shows a fixed line of text as a bold 15sp label with a 12dp left inset; the text travels in the
 * Bundle written by newInstance and is read once in createView.
 */
package com.solrino.person.widget;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;

/**
 * 固定文案
 *
 */
public class TitleTextPresenter extends BaseWidget<DataHomeUser> {
    public static final String TEXT_ARG_KEY = "ARGS_IS_HOST";

    public static TitleTextPresenter newInstance(BaseActivity activity, String text) {
        Bundle args = new Bundle();
        args.putString(TEXT_ARG_KEY, text);
        return new TitleTextPresenter(activity, args);
    }

    /**
     * Private, so instances come only from newInstance, which always fills arguments with the text
     * key.
     */
    private TitleTextPresenter(BaseActivity activity, Bundle args) {
        super(activity, args);
    }

    @Override
    protected View createView() {
        TextView textView = new TextView(activity);
        textView.setText(arguments.getString(TEXT_ARG_KEY));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(activity.getResources().getColor(R.color.color_27292B));
        textView.setPadding(DensityUtils.dip2px(activity, 12), 0, 0, 0);
        return textView;
    }

    @Override
    protected void onRelease() {

    }
}
