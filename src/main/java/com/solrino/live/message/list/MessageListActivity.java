/*
 * Hosts the session-list fragment on a screen with back, title and more buttons. On creation it
 * either reuses the fragment restored into the container or builds a new one, passing session
 * filter flags from the IM settings plus texts and icons for the empty and network-error states.
 * Each resume reports a page-show event and notifies the fragment. Title taps scroll the list to
 * the top only as a quick second tap. The more button opens an action sheet for notification
 * settings or marking every session read.
 */
package com.solrino.live.message.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseActivity;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.im.config.ImSessionConfig;
import com.solrino.im.config.ImSessionSettings;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.live.R;

public class MessageListActivity extends BaseActivity implements View.OnClickListener {

    private MessageListFragment messageFragment;

    /**
     * Time of the title tap that last armed scroll-to-top. It starts at 0, so the first tap only
     * arms it.
     */
    private long lastClickTime;
    private static final int clickIntervalMs = 1000;

    /**
     * Launches the screen from the given context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MessageListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the listeners and the fragment look up their views and
        // container.
        setContentView(R.layout.activity_message_list);
        bindClickListeners();
        setupFragment(savedInstanceState);
    }

    private void bindClickListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.tv_title).setOnClickListener(this);
    }

    /**
     * After recreation the fragment manager has already restored the fragment into fl_container,
     * so it is reused rather than stacked with a second copy. Without saved state, or if the
     * container holds something else, a new fragment replaces it.
     */
    private void setupFragment(Bundle bundle) {
        if (bundle != null){
            AppLog.logLiveCommon(getClass().getSimpleName(), "");
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.fl_container);
            if (fragment instanceof MessageListFragment){
                messageFragment = (MessageListFragment)fragment;
                return;
            }
        }

        // These arguments control which sessions are filtered out and what the fragment shows when
        // the list is empty or the network fails.
        Bundle args = new Bundle();
        ImSessionSettings settings = ImSessionConfig.getInstance().getSettings();
        args.putBoolean("isFilterExtraSession", settings.isFilterExtraSession());
        args.putBoolean("isFilterTalkerMatchSession", settings.isFilterTalkerMatchSession());
        args.putInt("emptyIcon", R.drawable.icon_no_message);
        args.putString("emptyText", getString(R.string.no_message));
        args.putString("emptyClickText", getString(R.string.t_to_match));
        args.putBoolean("emptyClickVisible", true);
        args.putString("netErrorText", getString(R.string.im_net_error_content));
        args.putInt("netErrorIcon", R.drawable.im_icon_no_net);
        args.putString("netErrorClickText", getString(R.string.im_net_error_click_text));

        messageFragment = new MessageListFragment();
        messageFragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the commit go through even if the activity state was
        // already saved.
        transaction.replace(R.id.fl_container, messageFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportPageShow();
        // messageFragment is assigned in onCreate on both paths, so this guard only covers an
        // early resume.
        if (null != messageFragment) {
            messageFragment.onPageResumed();
        }
    }

    @Override
    protected boolean canShowMini() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
                // A tap more than 1000 ms after the armed time re-arms and does nothing else; a
                // tap within it scrolls without re-arming. For example, taps at 5000, 5600 and
                // 6200 ms arm, scroll, then arm again.
                if (System.currentTimeMillis() - lastClickTime > clickIntervalMs) {
                    lastClickTime = System.currentTimeMillis();
                    break;
                }
                if (messageFragment != null) {
                    messageFragment.scrollToTop();
                }
                break;
            case R.id.iv_more:
                showMoreMenu();
                break;
            default:
                break;
        }
    }

    private void showMoreMenu() {
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.setItems(new String[]{getString(R.string.im_dialog_msg_list_more_notify_setting),
                getString(R.string.im_dialog_msg_read_all)}, v -> onMoreMenuItemClick(dialog, v));
        dialog.setCancelButton(getString(R.string.common_cancel), null);
        // The window may be null before the dialog is shown, so the animation and offsets (x 0, y
        // the screen height in pixels) are applied only when it exists.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = getResources().getDisplayMetrics().heightPixels;
        }
        dialog.showCancelable(true);
    }

    /**
     * Cases 0 and 1 match the order of the two labels passed to setItems. The dialog is dismissed
     * whatever id arrives.
     */
    private void onMoreMenuItemClick(ActionSheetDialog dialog, View v) {
        switch (v.getId()){
            case 0: {
                ServiceLocator.getInstance().getImModuleService().openNotifySetting((Context) this);
                break;
            }
            case 1: {
                if (messageFragment != null) {
                    messageFragment.markAllRead();
                }
                break;
            }
            default:
                break;
        }
        dialog.dismiss();
    }

    /**
     * Runs on every resume, so coming back from notification settings reports the show event
     * again.
     */
    private void reportPageShow() {
        AnalyticsTracker.getInstance().newEvent("default", "massage_center_show")
                .setType("7")
                .setPage("massage_center")
                .report();
    }
}
