/*
 * Runs the account settings screen: it wires each row to a click handler, shows the uid, cache
 * size and password state, and starts the screen or presenter action for each row. onCreateExecute
 * creates the main-thread Handler before initViews, because initViews submits a background task
 * whose result is posted back through that Handler. The task measures the cache, and
 * hideDialogRunnable then writes the size into the cache row and dismisses any loading dialog.
 * Password state arrives through showPassword and decides whether the password row opens the
 * password screen directly or calls checkBindPhone. onDestroy removes the pending runnable, drops
 * the Handler, cancels the task and releases the presenter.
 */
package com.solrino.live.user.other;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataPassword;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.ChannelUtil;
import com.solrino.base.view.CommonDialog;
import com.solrino.live.R;
import com.solrino.live.comment.CacheUtil;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.live.user.phone.BindPhoneNumberActivity;
import com.solrino.library.thread.PriorityTask;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.view.LoadingDialog;
import com.solrino.person.youth.YouthActivity;

public class SettingActivity extends BaseMVPActivity
        implements View.OnClickListener, PasswordView {
    public final static String SETTING_PAGE_NAME = "Android_SettingActivity";
    public final static String SETTING_PAGE_TAG = "SettingActivity";
    private TextView cacheCleanView;
    private RelativeLayout pushSettingLayout;
    private TextView passwordStatusView;
    private View logoutView;
    private View blackListView;
    private TextView uidView;
    /**
     * Static, so it holds the last task submitted by any SettingActivity; onDestroy passes it to
     * cancel.
     */
    private static PriorityTask cacheListener;
    /**
     * Non-null only between a cache-clean tap and the next run of hideDialogRunnable, which
     * dismisses and clears it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created on the main thread in onCreateExecute and set to null in onDestroy.
     * onCacheCleanCompleted checks for null, so a task that finishes after destruction posts
     * nothing.
     */
    private Handler handler;
    /**
     * Formatted cache size from CacheUtil; an empty value leaves the cache row unchanged.
     */
    private String cacheSize;

    /**
     * Last password state from showPassword. It is null until the status query answers, and while
     * it is null the password row falls back to checkBindPhone.
     */
    private DataPassword password;

    public SettingActivity() {

    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        // Must exist before initViews, which calls onPasswordSaved and so starts the task that
        // posts back through this Handler.
        handler = new Handler();
        initViews();
        ((SettingPresenter) getPresenter()).init(this);
        ((SettingPresenter) getPresenter()).queryPasswordStatus();
    }

    private void initViews() {

        View rlUpdateContainer = findViewById(R.id.update_container);
        // the update entry is hidden for channel "29"
        boolean canChecked = !"29".equals(ChannelUtil.getChannel(this));
        if (canChecked) {
            rlUpdateContainer.setVisibility(View.VISIBLE);
            rlUpdateContainer.setOnClickListener(this);
        } else {
            rlUpdateContainer.setVisibility(View.GONE);
            rlUpdateContainer.setOnClickListener(null);
        }


        findViewById(R.id.about_container).setOnClickListener(this);
        findViewById(R.id.rl_privilege_setting).setOnClickListener(this);
        findViewById(R.id.rl_cache_clean).setOnClickListener(this);
        findViewById(R.id.net_diagnosis).setOnClickListener(this);
        findViewById(R.id.rl_copy_uid).setOnClickListener(this);
        findViewById(R.id.rl_virtual_model_setting).setOnClickListener(this);
        findViewById(R.id.rl_talker_setting).setOnClickListener(this);
        findViewById(R.id.rl_privacy_setting).setOnClickListener(this);
        findViewById(R.id.rl_youth).setOnClickListener(this);

        findViewById(R.id.rl_pwd_manage).setOnClickListener(this);
        passwordStatusView = (TextView) findViewById(R.id.tv_pwd_status);

        pushSettingLayout = (RelativeLayout) findViewById(R.id.rl_push_setting);
        pushSettingLayout.setOnClickListener(this);

        DataConfiguration configuration = LoginInfoManager.getInstance().getConfiguration();
        // Without a configuration the push row is hidden, but the youth row keeps the visibility
        // set in the layout.
        if (configuration != null) {
            pushSettingLayout.setVisibility(configuration.isPushSwitch() ? View.VISIBLE : View.GONE);
            findViewById(R.id.rl_youth).setVisibility(configuration.isYouthModeSwitch() ? View.VISIBLE : View.GONE);
        } else {
            pushSettingLayout.setVisibility(View.GONE);
        }

        logoutView = findViewById(R.id.tv_logout);
        logoutView.setOnClickListener(this);

        findViewById(R.id.rl_account_safe_and_auth).setOnClickListener(this);

        blackListView = findViewById(R.id.black_list);
        // The black list row is handled here rather than in onClick, which has no case for it.
        blackListView.setOnClickListener(v -> {
            BlackListActivity.start(this);
        });

        cacheCleanView = (TextView) findViewById(R.id.tv_cache_clean);
        uidView = (TextView) findViewById(R.id.tv_current_user_uid);
        uidView.setText(String.valueOf(LoginInfoManager.getInstance().getUid()));
        // Starts the background cache-size measurement so the cache row is filled in when the
        // screen opens.
        onPasswordSaved();

    }

    protected SettingPresenter newPresenter() {
        return new SettingPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_container:
                //跳转自动更新
                ((SettingPresenter) getPresenter()).checkUpdate();
                break;
            case R.id.about_container:
                ((SettingPresenter) getPresenter()).openAbout();
                break;
            case R.id.rl_privilege_setting:
                PrivacyActivity.start(this);
                break;
            case R.id.rl_push_setting:
                PushSettingActivity.start(this);
                break;
            case R.id.rl_account_safe_and_auth:
                // This case and the privacy case both open a fragment in ContainerActivity with
                // the same fragment_is_mini_showing flag set to true.
                Bundle bundle = new Bundle();
                bundle.putBoolean("fragment_is_mini_showing", true);
                ContainerActivity.start(this,
                        AccountAuthInfoFragment.class, bundle);
                break;
            case R.id.tv_logout:
                // Logout runs only after the user confirms in the dialog.
                CommonDialog.create(this, 0, R.string.logout_confirm, 0, 0,
                        v1 -> ((SettingPresenter) getPresenter()).logout())
                        .hideTitle().show();
                break;
            case R.id.rl_cache_clean:
                // Shows the loading dialog and asks the presenter to clear the cache; the dialog
                // goes away the next time hideDialogRunnable runs.
                toggleCacheCleaning(true);
                break;
            case R.id.net_diagnosis:
                NetDiagnoActivity.start(this);
                break;
            case R.id.rl_copy_uid:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", String.valueOf(LoginInfoManager.getInstance().getUid())));
                showToast(R.string.copy_uid_to_cliboad);
                break;
            case R.id.rl_virtual_model_setting:
                //导航至虚拟形象设置的页面
                VirtualModelSettingActivity.start(this);
                break;
            case R.id.rl_talker_setting:
                //导航至心情同款设置页面
                TalkerModelSettingActivity.start(this);
                break;
            case R.id.rl_privacy_setting:
                Bundle mineBundle = new Bundle();
                mineBundle.putBoolean("fragment_is_mini_showing", true);
                ContainerActivity.start(this, PrivacySettingFragment.class,
                        mineBundle);
                break;
            case R.id.rl_pwd_manage:
                // With a saved password, a phone number is required to open the password screen.
                // Without a password, or before the status query has answered, checkBindPhone is
                // called instead.
                if (null != password && password.isHasPassword()) {
                    String phone = password.getCellphone();
                    if (TextUtils.isEmpty(phone)) {
                        AppLog.logLiveCommon(SETTING_PAGE_TAG, "has bind pwd but phone number is empty");
                        return;
                    }

                    long id = LoginInfoManager.getInstance().getUid();
                    // getSource() must hold a decimal integer, or Integer.parseInt throws
                    // NumberFormatException.
                    SettingPasswordActivity.startWithPhone(this, getString(R.string.setting_password_title), phone, id,
                            Integer.parseInt(password.getSource()));
                } else {
                    ((SettingPresenter) getPresenter()).checkBindPhone();
                }
                break;
            case R.id.rl_youth:
                startActivity(new Intent(this, YouthActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Removing the runnable drops a cache result that is already queued. The null Handler then
        // makes onCacheCleanCompleted skip posting if it runs afterwards.
        if (null != handler && null != hideDialogRunnable) {
            handler.removeCallbacks(hideDialogRunnable);
        }
        handler = null;

        // Cancels the cache task held in the static field before the presenter is released and the
        // base class tears down.
        TaskExecutor.getInstance().cancel(cacheListener);
        ((SettingPresenter) getPresenter()).release();
        super.onDestroy();
    }

    @Override
    public void onPasswordSaved() {
        cacheListener =
                TaskExecutor.getInstance().submit(() -> onCacheCleanCompleted());
    }

    /**
     * Runs inside the submitted task: the size is measured there, and only the view update is
     * posted to the main-thread Handler.
     */
    private void onCacheCleanCompleted() {
        cacheSize = CacheUtil.getCacheSizeExcludingModels(getApplicationContext());
        if (null != handler) {
            handler.post(hideDialogRunnable);
        }
    }

    @Override
    public void setLoading(boolean isShowLoading) {
        // The push setting row keeps the visibility given by the configuration, whatever the
        // loading state.
        DataConfiguration configuration = LoginInfoManager.getInstance().getConfiguration();
        pushSettingLayout.setVisibility(configuration != null && configuration.isPushSwitch() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPassword(DataPassword dataPassword) {
        password = dataPassword;
        if (null != passwordStatusView) {
            passwordStatusView.setText(dataPassword.isHasPassword() ? getString(R.string.common_setted) :
                    getString(R.string.common_not_set));
        }
    }

    @Override
    public void onPasswordVerified(DataPassword password) {
        if (password.isHasBind()) {
            long id = LoginInfoManager.getInstance().getUid();
            SettingPasswordActivity.startWithPhone(this, getString(R.string.setting_password_title),
                    password.getCellphone(), id, Integer.parseInt(password.getSource()));
        } else {
            showBindPhoneDialog();
        }
    }

    private void showBindPhoneDialog() {
        // Skips the dialog once the activity is destroyed, because a dialog cannot be shown on a
        // window that is gone.
        if (isActivityDestoryed()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(SettingActivity.this);
        dialog.setContent(getString(R.string.user_not_bing_phone)).setSubContentVisibility(8).
                setConfirmText(getString(R.string.go_to_bind_phone)).setCancelText(getString(R.string.cancel)).hideTitle().
                setOnConfirmClickListener(v1 -> BindPhoneNumberActivity.startForResult(SettingActivity.this,
                        0, false));
        dialog.show();
    }


    private void toggleCacheCleaning(boolean showDialog) {
        // Repeated taps while the dialog is up reuse the same dialog but still call clearCache
        // each time.
        if (showDialog) {
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(SettingActivity.this);
                loadingDialog.showMessage(getString(R.string.cache_clean_up));
            }
            ((SettingPresenter) getPresenter()).clearCache(this);
        } else {
            // The false branch runs on the main thread through hideDialogRunnable. It updates the
            // row only for a non-empty size, and it clears loadingDialog so the next tap builds a
            // new one.
            if (null != cacheCleanView) {
                if (!TextUtils.isEmpty(cacheSize)) {
                    cacheCleanView.setVisibility(View.VISIBLE);
                    cacheCleanView.setText(cacheSize);
                }
            }

            if (null != loadingDialog) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

    }

    /**
     * A field initializer, so it is non-null from construction and can be removed from the Handler
     * in onDestroy.
     */
    private Runnable hideDialogRunnable = () -> {
        toggleCacheCleaning(false);
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 0 re-queries the password status, so showPassword
        // receives the new state.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            ((SettingPresenter) getPresenter()).queryPasswordStatus();
        }
    }

    @Override
    public boolean canShowMini() {
        return true;
    }

    @Override
    public String getCurrentPageId() {
        return "user_setting";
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
