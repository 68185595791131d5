/*
 * Shows a non-cancelable permission dialog built from one inflated layout that holds two panels,
 * an explanation panel and a settings-guide panel; setType shows exactly one of them. The views
 * are inflated and bound in the constructor, so a caller can set title, message, type and request
 * code before show(), and onCreate only attaches the prepared view. The request code is only
 * stored for the caller to read back, and every button just dismisses the dialog.
 */
package com.solrino.base.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.R;

/**
 * 权限对话框，包含权限解释和设置引导两种样式
 */
class PermissionDialog extends Dialog implements View.OnClickListener {

    enum TYPE {EXPLAIN, GUIDE}

    private TYPE mType;
    private LinearLayout mLlExplain;
    private LinearLayout mLlGuide;
    private int mRequestCode;
    private View rootView;
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvConfirm;
    private TextView tvGuideKnow;
    private TextView tvGotoSetting;

    public PermissionDialog(Context context) {
        this(context, R.style.customDialog);
    }

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Inflating here rather than in onCreate lets the setters work before the dialog is shown.
        // With a null parent, the root layout params from the XML are not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_permission_rational, null);
        initView(rootView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
    }

    private void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
        tvConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        mLlExplain = (LinearLayout) view.findViewById(R.id.ll_permission_explain);
        mLlGuide = (LinearLayout) view.findViewById(R.id.ll_permission_guide);
        tvGuideKnow = (TextView) view.findViewById(R.id.tv_guide_know);
        tvGotoSetting = (TextView) view.findViewById(R.id.tv_goto_setting);
        tvConfirm.setOnClickListener(this);
        tvGuideKnow.setOnClickListener(this);
        tvGotoSetting.setOnClickListener(this);
        // The user can leave only through one of the buttons, not with back or an outside tap.
        setCancelable(false);
        // The explanation panel is the default until a caller switches to GUIDE.
        setType(TYPE.EXPLAIN);
    }

    /**
     * Because this takes a String, a String argument picks this overload and fills the layout's
     * own title view, not the window title that Dialog.setTitle(CharSequence) sets.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setType(TYPE type) {
        switch (type) {
            case EXPLAIN:
                mLlGuide.setVisibility(View.GONE);
                mLlExplain.setVisibility(View.VISIBLE);
                break;
            case GUIDE:
                mLlGuide.setVisibility(View.VISIBLE);
                mLlExplain.setVisibility(View.GONE);
                break;
        }
        mType = type;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    public TYPE getType() {
        return mType;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    @Override
    public void onClick(View v) {
        // All three branches, including the explanation panel's confirm button, only dismiss the
        // dialog.
        int i = v.getId();
        if (i == R.id.tv_goto_setting) {
            dismiss();
        } else if (i == R.id.tv_guide_know) {
            dismiss();
        } else {
            dismiss();
        }
    }
}
