/*
 * Builds, entirely in code, a one-row tip bar of message text, an action that opens the system
 * notification settings, and a close mark. show fills in the text, places the bar at the top of a
 * FrameLayout and stores a day value in preferences; nothing in this view reads that value back,
 * so show adds the bar whenever it gets a non-null parent. Both buttons end in dismiss, which
 * takes the bar out of its parent.
 */
package com.solrino.im.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.utils.PrefsHelper;
import com.solrino.im.R;
import com.solrino.library.utils.density.DensityUtils;

import java.util.TimeZone;

/**
 * Tip under the private chat's title asking the user to turn notifications on, so that letters
 * from the peer are not missed. Showing it records the day ("lastShowNotificationTime"), so it
 * comes at most once a day; "turn on" opens the app's notification settings.
 */
public class OpenNotificationTipsView extends LinearLayout {

    private final TextView tipView;

    public OpenNotificationTipsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#F2FFFFFF"));
        int padding = DensityUtils.dip2px(context, 12);
        // The left padding is 12dp and the other three sides are half of that, 6dp.
        setPadding(padding, padding / 2, padding / 2, padding / 2);
        tipView = new TextView(context);
        tipView.setTextSize(13);
        // Width 0 with weight 1 lets the tip text take whatever width the action and close views
        // leave, so a long nickname wraps instead of pushing them off the row.
        addView(tipView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView openView = new TextView(context);
        openView.setText(R.string.im_open_notification_action);
        openView.setTextColor(Color.parseColor("#FF8383"));
        openView.setPadding(padding, 0, padding, 0);
        openView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings open first, then the bar removes itself, so it is gone when the user
                // comes back.
                openNotificationSettings(v.getContext());
                dismiss();
            }
        });
        addView(openView);
        TextView closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextSize(18);
        closeView.setPadding(padding / 2, 0, padding / 2, 0);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addView(closeView);
    }

    /**
     * Adds the tip to the parent, topMargin pixels from its top.
     */
    public void show(FrameLayout parent, int topMargin, String nickname) {
        // With no parent the text is not set and no day is written.
        if (parent == null) {
            return;
        }
        // An empty or null nickname uses the generic tip; otherwise the nickname fills the
        // placeholder in the format string.
        tipView.setText(TextUtils.isEmpty(nickname)
                ? getContext().getString(R.string.im_open_notification_tip_default)
                : getContext().getString(R.string.im_open_notification_tip, nickname));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        int margin = DensityUtils.dip2px(getContext(), 12);
        // The same 12dp margin is used left and right, and the caller's topMargin is in pixels and
        // is not converted.
        lp.setMargins(margin, topMargin, margin, 0);
        parent.addView(this, lp);
        long oneDay = 86400000;
        // The current time is rounded down to a UTC day and then shifted by the zone's raw offset;
        // for example 100,000,000 ms with an 8-hour offset gives 86,400,000 minus 28,800,000,
        // which is 57,600,000.
        long todayStart = System.currentTimeMillis() / oneDay * oneDay - TimeZone.getDefault().getRawOffset();
        PrefsHelper.putValue(getContext(), "lastShowNotificationTime", todayStart);
    }

    private void dismiss() {
        // A second call finds no parent and does nothing.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private static void openNotificationSettings(Context context) {
        Intent intent;
        // API 26 and later open the app's own notification page by package extra; older versions
        // fall back to the app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK is needed because the context taken from the clicked view may not be an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
