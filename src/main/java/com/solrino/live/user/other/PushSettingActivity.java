/*
 * Push notification settings screen: shows whether the system lets the app post notifications,
 * five per-category push toggles, and an optional private-message privilege row. Toggle taps go to
 * the presenter's setPushSwitch with a category code; the presenter answers through showSwitch,
 * which updates field, icon and preference, or onFailure, which shows a toast. Other rows open the
 * system app-details page, the do-not-disturb screen, the anchor update screen or the privilege
 * screen for result, and onActivityResult refreshes whatever state the returning screen could have
 * changed.
 */
package com.solrino.live.user.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.chat2.IMChatManager;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;

/**
 * Description: 推送设置
 */
public class PushSettingActivity extends BaseMVPActivity<PushSettingPresenter>
        implements View.OnClickListener, SwitchStateView {

    public static final String TAG = "Android_PushSettingActivity";

    /**
     * Request codes let onActivityResult tell a return from system settings apart from a return
     * from the privilege screen.
     */
    private static final int REQUEST_APP_SETTINGS = 0;
    private static final int REQUEST_LEVEL_PRIVILEGE = 1;
    /**
     * Category codes sent to setPushSwitch and matched in showSwitch; each maps to one field, one
     * icon and one preference key.
     */
    private static final int COMMENT_TYPE = 4;
    private static final int LIKE_TYPE = 5;
    private static final int FEED_TYPE = 6;
    private static final int FOLLOW_TYPE = 7;
    private static final int PERSONAL_MSG_TYPE = 24;

    private ImageView commentIcon;
    private ImageView likeIcon;
    private ImageView feedIcon;
    private ImageView followIcon;
    private ImageView personalMsgIcon;

    private TextView chargePushText;
    private TextView pushAlertText;
    private TextView levelPrivilegeText;
    private TextView levelHintText;

    /**
     * Minimum user level needed to open the privilege screen, read from preferences with -1 as the
     * default.
     */
    private int followLetterLeave;
    /**
     * 0 shows the all-people label and any other value the follow-only label; it is also passed to
     * PushLevelPrivilegeActivity as its current type.
     */
    private int followLetterSwitch;

    /**
     * Defaults of true match the preference defaults, so a toggle that was never saved shows as
     * on.
     */
    private boolean commentOpen = true;
    private boolean likeOpen = true;
    private boolean feedOpen = true;
    private boolean followOpen = true;
    private boolean personalMsgOpen = true;

    @Override
    protected PushSettingPresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PushSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_push_setting);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.rl_push_setting).setOnClickListener(this);
        findViewById(R.id.rl_distrub_setting).setOnClickListener(this);
        findViewById(R.id.rl_content_update).setOnClickListener(this);
        commentIcon = (ImageView) findViewById(R.id.iv_comment);
        likeIcon = (ImageView) findViewById(R.id.iv_praise);
        feedIcon = (ImageView) findViewById(R.id.iv_feed);
        followIcon = (ImageView) findViewById(R.id.iv_new_fans);
        personalMsgIcon = (ImageView) findViewById(R.id.iv_personal_msg);

        chargePushText = (TextView) findViewById(R.id.tv_charge_push);
        pushAlertText = (TextView) findViewById(R.id.tv_push_alert);
        levelPrivilegeText = (TextView) findViewById(R.id.tv_push_level_privilege);

        commentIcon.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        feedIcon.setOnClickListener(this);
        followIcon.setOnClickListener(this);
        personalMsgIcon.setOnClickListener(this);

        // System notification permission is queried live rather than stored, so it reflects
        // changes made outside the app.
        boolean isSystemOpen = isNotificationEnabled();
        chargePushText.setText(isSystemOpen ? getString(R.string.is_open) : getString(R.string.not_open));
        pushAlertText.setText(getString(isSystemOpen ? R.string.push_open_alert : R.string.push_close_alert));

        commentOpen = (Boolean) PrefsHelper.getValue(this, "is_comment_open", true);
        likeOpen = (Boolean) PrefsHelper.getValue(this, "is_like_open", true);
        feedOpen = (Boolean) PrefsHelper.getValue(this, "is_feed_open", true);
        followOpen = (Boolean) PrefsHelper.getValue(this, "is_follow_open", true);
        personalMsgOpen = (Boolean) PrefsHelper.getValue(this, "is_personal_msg_open", true);

        commentIcon.setImageResource(commentOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        likeIcon.setImageResource(likeOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        feedIcon.setImageResource(feedOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        followIcon.setImageResource(followOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        personalMsgIcon.setImageResource(personalMsgOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);

        initLevelPrivilegeViews();
    }

    private void initLevelPrivilegeViews() {
        // Stored as an integer flag; any non-zero value reveals the privilege section, otherwise
        // it stays hidden and its listener, fields and labels are never set up.
        boolean level = (Integer) PrefsHelper.getValue(this, "show_level_privilege", 0) != 0;
        if (!level) {
            return;
        }
        LinearLayout privilegeLayout = (LinearLayout) findViewById(R.id.ll_push_setting_level_privilege);
        privilegeLayout.setVisibility(View.VISIBLE);

        levelHintText = (TextView) findViewById(R.id.tv_push_setting_level_hint);

        findViewById(R.id.rl_push_level_privilege).setOnClickListener(this);
        followLetterLeave = (Integer) PrefsHelper.getValue(this,
                "follow_letter_switch_leave", -1);
        followLetterSwitch = (Integer) PrefsHelper.getValue(this,
                "PrefsFollowLetterSwitchKey", 0);
        levelPrivilegeText.setText(followLetterSwitch == 0
                ? R.string.push_all_person : R.string.push_my_follow);
        // Fills the level threshold into the format string; with the -1 default the hint shows -1.
        levelHintText.setText(String.format(getString(R.string.push_level_privilege_condition),
                followLetterLeave));
    }

    protected PushSettingPresenter newPresenter() {
        return new PushSettingPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_comment:
                getPresenter().setPushSwitch(COMMENT_TYPE, !commentOpen);
                break;
            case R.id.iv_praise:
                getPresenter().setPushSwitch(LIKE_TYPE, !likeOpen);
                break;
            case R.id.iv_feed:
                getPresenter().setPushSwitch(FEED_TYPE, !feedOpen);
                break;
            case R.id.iv_new_fans:
                getPresenter().setPushSwitch(FOLLOW_TYPE, !followOpen);
                break;
            case R.id.iv_personal_msg:
                getPresenter().setPushSwitch(PERSONAL_MSG_TYPE, !personalMsgOpen);
                break;
            case R.id.rl_push_setting:
                // Only jumps to system settings when notifications are off; when they are already
                // on the tap does nothing.
                boolean isOpen = isNotificationEnabled();
                if (!isOpen) {
                    openAppSettings();
                }
                break;
            case R.id.rl_distrub_setting:
                NotDisturbActivity.start(this);
                break;
            case R.id.rl_content_update:
                boolean enabled = isNotificationEnabled();
                // Without system permission the presenter's notification tip is shown instead of
                // the update screen.
                if (enabled) {
                    AnchorUpdateActivity.start(this);
                } else {
                    getPresenter().showNotificationTip(this);
                }
                break;
            case R.id.rl_push_level_privilege:
                // The user's level is compared to the stored threshold: with threshold 5, level 5
                // opens the screen and level 4 gets the tip dialog; with the -1 default every
                // level passes.
                int userLevel = ServiceLocator.getInstance().getAccountService().getCurrentUser().getLevel();
                if (userLevel >= followLetterLeave) {
                    PushLevelPrivilegeActivity.start(this, followLetterSwitch, REQUEST_LEVEL_PRIVILEGE);
                } else {
                    new CommonDialog(this).hideTitle()
                            .setContentText(String.format(getString(R.string.push_level_tips),
                                    followLetterLeave))
                            .setConfirmTextRes(R.string.get_it)
                            .hideCancelButton()
                            .show();
                }
                break;
            default:
                break;
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        // Opens the system app-details page for this package, for result, so the permission labels
        // can be refreshed on return.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, REQUEST_APP_SETTINGS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; notification permission is re-queried however the user left
        // the settings page.
        if (requestCode == REQUEST_APP_SETTINGS) {
            boolean isOpen = isNotificationEnabled();
            chargePushText.setText(isOpen ? getString(R.string.is_open) : getString(R.string.not_open));
            pushAlertText.setText(getString(isOpen ? R.string.push_open_alert : R.string.push_close_alert));
        } else if (requestCode == REQUEST_LEVEL_PRIVILEGE) {
            // Values come from preferences, not from the returned intent; only the label is
            // refreshed here, the hint text is not.
            followLetterLeave = (Integer) PrefsHelper.getValue(this,
                    "follow_letter_switch_leave", -1);
            followLetterSwitch = (Integer) PrefsHelper.getValue(this,
                    "PrefsFollowLetterSwitchKey", 0);
            levelPrivilegeText.setText(followLetterSwitch == 0
                    ? R.string.push_all_person : R.string.push_my_follow);
        }

    }

    private boolean isNotificationEnabled() {
        // Queries through the application context from AppManager rather than this activity.
        return NotificationManagerCompat.from(AppManager.getInstance().getContext()).areNotificationsEnabled();
    }

    @Override
    public void onSuccess() {
        // Presenter callback that leads to the system app settings page.
        openAppSettings();
    }

    @Override
    public void showSwitch(int type, boolean value) {
        // Unknown types are ignored and change nothing.
        switch (type) {
            case COMMENT_TYPE:
                commentOpen = value;
                commentIcon.setImageResource(commentOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
                PrefsHelper.putValue(PushSettingActivity.this, "is_comment_open", commentOpen);
                break;
            case LIKE_TYPE:
                likeOpen = value;
                likeIcon.setImageResource(likeOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
                PrefsHelper.putValue(PushSettingActivity.this, "is_like_open", likeOpen);
                break;
            case FEED_TYPE:
                feedOpen = value;
                feedIcon.setImageResource(feedOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
                PrefsHelper.putValue(PushSettingActivity.this, "is_feed_open", feedOpen);
                break;
            case FOLLOW_TYPE:
                followOpen = value;
                followIcon.setImageResource(followOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
                PrefsHelper.putValue(PushSettingActivity.this, "is_follow_open", followOpen);
                break;
            case PERSONAL_MSG_TYPE:
                personalMsgOpen = value;
                personalMsgIcon.setImageResource(personalMsgOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
                PrefsHelper.putValue(PushSettingActivity.this, "is_personal_msg_open", personalMsgOpen);
                // Only the personal-message category also copies its new value to the chat layer's
                // static flag, next to the preference.
                IMChatManager.personalMsgOpen = personalMsgOpen;
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure() {
        // Fields and icons are left unchanged on failure, so the next tap requests the same
        // negation again.
        ToastUtils.showToast(getString(R.string.change_switch_err));
    }

    @Override
    protected boolean canShowMini() {
        return true;
    }

    @Override
    protected int getScrollContentViewId() {
        return R.id.ll_container;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
