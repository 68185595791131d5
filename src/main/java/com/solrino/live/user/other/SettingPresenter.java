/*
 * Backs the settings screen. It queries whether a password is set, checks the phone binding before
 * a password is set, starts the update check and the about page, clears the cache in the
 * background, and logs out. init must run before checkUpdate and openAbout, because they use the
 * stored context. release cancels the two tracked requests and drops that context.
 */
package com.solrino.live.user.other;

import android.content.Context;

import com.solrino.base.bean.response.ResponsePassword;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ApiService;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.api.ApiClient;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.live.BuildConfig;
import com.solrino.live.app.share.CheckUpdateManager;
import com.solrino.live.comment.CacheUtil;
import com.solrino.live.comment.LogoutHelper;

import retrofit2.Call;

/**
 * 设置页: 密码与手机绑定状态, 检查更新, 清理缓存, 关于, 退出登录.
 */
public class SettingPresenter extends BasePresenter<PasswordView> {

    private Context context;
    /**
     * These calls are kept so that release can cancel them.
     */
    private RequestCall<ResponsePassword> passwordCall;
    private RequestCall<ResponsePassword> bindCall;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * 查询是否设置过密码
     */
    public void queryPasswordStatus() {
        // Failure is ignored, so the password status simply stays unshown.
        passwordCall = ApiRequests.getInstance().requestPasswordByToken(getUI().getPageName(),
                new ResponseCallback<ResponsePassword>() {
                    @Override
                    public void completed(ResponsePassword response) {
                        if (isActivityExist() && response != null && response.isSuccess() && response.getData() != null) {
                            getUI().showPassword(response.getData());
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    /**
     * 设置密码前先查询手机绑定情况
     */
    public void checkBindPhone() {
        ApiService service = ApiClient.createService(ApiService.class);
        if (service == null) {
            return;
        }
        // Both callbacks dismiss this waiting dialog; on failure nothing else is shown.
        getUI().showWaitingDialog();
        Call<ResponsePassword> call = service.checkMobileBind(getUI().getPageName());
        bindCall = new RequestCall<>(call, new ResponseCallback<ResponsePassword>() {
            @Override
            public void completed(ResponsePassword response) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                // Only a successful response with data reaches the view; otherwise just the dialog
                // closes.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    getUI().onPasswordVerified(response.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        }).enqueue();
    }

    public void checkUpdate() {
        // Uses the context from init and the build's channel.
        CheckUpdateManager.checkUpdate(true, true, context, BuildConfig.CHANNEL);
    }

    public void openAbout() {
        AboutActivity.start(context);
    }

    /**
     * 后台清理缓存, 完成后由界面重新统计大小
     */
    public void clearCache(final Context context) {
        // The cache is cleared inside a task on the TaskExecutor; the view callback runs from that
        // same task after clearing, if the activity still exists.
        TaskExecutor.getInstance().submit(() -> {
            CacheUtil.clearCacheExcludingModels(context);
            if (isActivityExist()) {
                getUI().onPasswordSaved();
            }
        });
    }

    public void logout() {
        LogoutHelper.logout(getUI().getPageName());
    }

    public void release() {
        // Each call is null-checked because either request may never have been started.
        if (passwordCall != null) {
            passwordCall.cancel();
        }
        if (bindCall != null) {
            bindCall.cancel();
        }
        // Dropping the context means checkUpdate and openAbout need a new init before they are
        // used again.
        context = null;
    }
}
