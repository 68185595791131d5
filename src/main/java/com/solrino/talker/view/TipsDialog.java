/*
 * Confirmation dialog configured through chained setters before it is shown. createContentView
 * applies the title and button texts only when they are non-empty, otherwise keeping the layout's
 * own text. It routes all three clickable views to onClick. The class has no newInstance, so the
 * window uses BaseDialogFragment's defaults: wrap content, centered, default animation.
 */
package com.solrino.talker.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.solrino.base.log.AppLog;
import com.solrino.talker.R;

/**
 * Tips dialog with a content text, confirm and cancel buttons.
 */
public class TipsDialog extends BaseDialogFragment implements View.OnClickListener {
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private String title;
    private String confirmText;
    private String cancelText;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.t_dialog_guide_story_exit_tips, container, false);
        // Texts are read only here, so setters called after the view is created do not change what
        // is shown.
        if (!TextUtils.isEmpty(title)) {
            TextView txtTitle = rootView.findViewById(R.id.tv_content);
            txtTitle.setText(title);
        }
        TextView confirmButton = rootView.findViewById(R.id.tv_confirm);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        TextView cancelButton = rootView.findViewById(R.id.tv_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The close icon only dismisses. Confirm calls its listener and dismisses, but only while
        // the fragment is attached to an activity; otherwise the click does nothing. Cancel calls
        // its listener, if one is set, and always dismisses.
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            if (getActivity() != null) {
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
                dismiss();
            }
        } else if (id == R.id.tv_cancel) {
            if (cancelListener != null) {
                cancelListener.onClick(view);
            }
            dismiss();
        }
    }

    public TipsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipsDialog setConfirmButton(String text, View.OnClickListener listener) {
        confirmText = text;
        confirmListener = listener;
        return this;
    }

    /**
     * Replaces only the listener and keeps any confirm text set earlier.
     */
    public TipsDialog setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public TipsDialog setCancelButton(String text, View.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        return this;
    }

    /**
     * Returns if already added. Otherwise it shows under the tag "guideExit" and logs, without
     * rethrowing, any exception from show.
     */
    public void showIfNotAdded(FragmentManager manager) {
        try {
            if (this.isAdded()) {
                return;
            }
            show(manager, "guideExit");
        } catch (Exception e) {
            AppLog.logLiveCommon(TipsDialog.this.getClass().getSimpleName(), "TipsDialog show error");
        }
    }
}
