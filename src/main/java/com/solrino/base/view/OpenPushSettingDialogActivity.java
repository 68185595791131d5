/*
 * Shows a dialog-styled activity that asks the user to turn notifications back on, plus static
 * checks that decide when to open it. The checks do nothing if notifications are already enabled.
 * Otherwise they open the prompt when the two stored app start times are more than three days
 * apart, resetting the last start time to -1 so that gap fires once. checkAndShow also shows the
 * prompt on the first call ever, through a one-time preference flag. The activity logs show and
 * click events, opens the app's system settings on confirm, and can't be dismissed with back.
 */
package com.solrino.base.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.solrino.base.AppManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.R;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.config.AppConfig;
import com.solrino.library.view.OnSingleClickListener;

public class OpenPushSettingDialogActivity extends BaseActivity {

    /**
     * 3 days = 259,200,000 ms, which fits in an int.
     */
    private static final int THREE_DAYS_MILLIS = 1000 * 60 * 60 * 24 * 3;

    /**
     * Preference flag that defaults to true; it is cleared before the first launch, so this prompt
     * appears at most once.
     */
    public static final String PUSH_SETTING_KEY = "GUIDE_OPEN_PUSH_SETTING";

    public static void checkAndShow(Context context) {
        if(!AppConfig.ENABLED){
            return;
        }
        if (context == null) {
            return;
        }
        // Returning here leaves both preferences untouched, so a pending gap or the first-time
        // flag still applies on a later call.
        if(areNotificationsEnabled()){
            return;
        }
        long currentAppStartTime = (long) PrefsHelper.getValue(context, "SP_KEY_CURRENT_APP_START_TIME", -1L);
        long lastAppStartTime = (long) PrefsHelper.getValue(context, "SP_KEY_APP_LAST_START_TIME", -1L);
        // Example: current 1,000,000,000,000 and last 999,700,000,000 give a gap of 300,000,000 >
        // 259,200,000, so the prompt shows. Storing -1 makes the check fail until a positive last
        // start time is stored again.
        if(currentAppStartTime > 0L && lastAppStartTime > 0L && currentAppStartTime - lastAppStartTime > THREE_DAYS_MILLIS){
            PrefsHelper.putValue(context, "SP_KEY_APP_LAST_START_TIME", -1L);
            launch(context);
            // The early return leaves the one-time flag unconsumed.
            return;
        }
        boolean isShowKey = (boolean) PrefsHelper.getValue(context, PUSH_SETTING_KEY, true);
        if (isShowKey) {
            PrefsHelper.putValue(context, PUSH_SETTING_KEY, false);
            launch(context);
        }
    }

    /**
     * Same gap check as checkAndShow without the one-time flag; AppConfig.ENABLED is checked only
     * inside launch, so the preference reset still happens when launch returns early.
     */
    public static void showAfterLongAbsence(Context context){
        if (context == null) {
            return;
        }
        if(areNotificationsEnabled()){
            return;
        }
        long currentAppStartTime = (long) PrefsHelper.getValue(context, "SP_KEY_CURRENT_APP_START_TIME", -1L);
        long lastAppStartTime = (long) PrefsHelper.getValue(context, "SP_KEY_APP_LAST_START_TIME", -1L);
        if(currentAppStartTime > 0L && lastAppStartTime > 0L && currentAppStartTime - lastAppStartTime > THREE_DAYS_MILLIS){
            PrefsHelper.putValue(context, "SP_KEY_APP_LAST_START_TIME", -1L);
            launch(context);
        }
    }

    public static void launch(Context context){
        if(!AppConfig.ENABLED){
            return;
        }
        Intent intent = new Intent(context, OpenPushSettingDialogActivity.class);
        // The source page id is attached only when the caller provides one, and it tags the show
        // event in onCreate.
        if (context instanceof UxaPageProvider) {
            intent.putExtra("key_source_page", ((UxaPageProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_to_open_notification);

        bindClickListeners();

        EventTracker.trackEvent(this, "show_followanchor_openpush");
        AnalyticsTracker.getInstance()
                .newEvent("default", "openpush_show")
                .setValue("3")
                .setPageId(getSourcePageId())
                .send();
    }

    private void bindClickListeners() {
        ((TextView) findViewById(R.id.tv_no_more_to_open_ntfc)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(OpenPushSettingDialogActivity.this,
                        "click_followanchor_openpush_cancel");
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_confirm_to_open_nftc)).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent();
                // Opens this app's details screen in system settings, which holds the notification
                // switch.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", AppManager.getInstance().getContext().getPackageName(), null));
                startActivity(intent);
                finish();

                EventTracker.trackEvent(OpenPushSettingDialogActivity.this,
                        "click_followanchor_openpush_ok");
            }
        });
    }

    /**
     * Empty, so only the two buttons close the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 检查是否关闭了通知
     *
     * @return true 系统通知是开启的 false 系统通知是关闭
     */
    public static boolean areNotificationsEnabled() {
        // Uses the application context from AppManager, so the result doesn't depend on any
        // caller's context.
        NotificationManagerCompat manager = NotificationManagerCompat.from(AppManager.getInstance().getContext());
        boolean areNotificationsEnabled = manager.areNotificationsEnabled();
        if (areNotificationsEnabled ) {
            return true;
        } else {
            return false;
        }
    }

    public static void showIfNeeded(Context context) {
        checkAndShow(context);
    }
}
