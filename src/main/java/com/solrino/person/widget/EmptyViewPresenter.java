/*
 * Displays an empty-state page whose text and icon come from an EmptyViewData, while unset parts
 * keep the layout's defaults.
 */
package com.solrino.person.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.person.R;

/**
 * 空页面
 *
 */
public class EmptyViewPresenter extends BaseWidget<EmptyViewPresenter.EmptyViewData> {

    public EmptyViewPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(activity, R.layout.include_empty_view, null);
        return view;
    }

    @Override
    public void onDataUpdated() {
        // Only non-empty text replaces the label and only a positive resource id replaces the
        // icon. A data object built with a one-part constructor therefore leaves the other part as
        // the layout defines it.
        String text = data.getText();
        if (!TextUtils.isEmpty(text)) {
            TextView tvEmpty = (TextView) rootView.findViewById(R.id.empty_tv);
            tvEmpty.setText(text);
        }
        if (data.resId > 0) {
            ImageView icon = (ImageView) rootView.findViewById(R.id.empty_icon);
            icon.setImageResource(data.resId);
        }
    }

    public void setVisibility(int visibility) {
        // Ignored before the view exists, or once the widget is detached or its activity is
        // finishing.
        if (isDetachedOrFinishing() || rootView == null) {
            return;
        }
        rootView.setVisibility(visibility);
    }

    @Override
    protected void onRelease() {

    }

    /**
     *  空页面展示文案 + icon
     */
    public static class EmptyViewData {
        /**
         * A constructor that omits a part leaves text null or resId 0, which onDataUpdated treats
         * as keeping the default.
         */
        private String text;
        private int resId; // icon资源id

        public EmptyViewData(String text, int resId) {
            this.text = text;
            this.resId = resId;
        }

        public EmptyViewData(int resId) {
            this.resId = resId;
        }

        public EmptyViewData(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public int getResId() {
            return resId;
        }
    }

}
