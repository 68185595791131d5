/*
 * Presenter for YouthActivity that decides where a tap on the youth-mode switch leads. Turning the
 * mode off goes through requestPasswordCheck(true), which opens the password screen when a phone
 * is bound. Turning it on first checks with requestPasswordByToken whether a password exists. If
 * one exists, the password screen opens. If none exists, requestPasswordCheck(false) sends the
 * user to set one, or asks them to bind a phone first. Failed requests and non-success responses
 * are dropped silently.
 */
package com.solrino.person.youth;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataPassword;
import com.solrino.base.bean.response.ResponsePassword;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.person.R;

/**
 * 青少年模式
 */

public class YouthPresenter extends BasePresenter<YouthView> {

    public static final String TAG = "YouthPresenter";

    /**
     * 去验证密码页
     */
    public void switchYouthMode() {
        // Skips the has-password check and goes straight to fetching the phone info, with the flag
        // meaning "open the password screen".
        requestPasswordCheck(true);
    }

    /**
     * 检测是否设置密码
     */
    public void checkPasswordState() {
        // Results are used only when the response succeeds, has data and the view is not
        // destroyed.
        ApiRequests.getInstance().requestPasswordByToken(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object obj) {
                onPasswordResponse((ResponsePassword) obj);
            }

            @Override
            public void failure(Throwable exception) {
            }

            private void onPasswordResponse(ResponsePassword response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                if (null != response && response.isSuccess()) {
                    DataPassword password = response.getData();
                    if (null != password) {
                        onPasswordStatus(password);
                    }
                }
            }
        });
    }

    /**
     * A password that exists leads to the entry screen, and a missing one leads to the
     * set-password path with openYouthMode false.
     */
    private void onPasswordStatus(DataPassword password) {
        if (null == password) {
            return;
        }

        if (password.isHasPassword()) {//设置过密码
            openVerifyWithPhone(password);
        } else {
            //未设置过密码
            requestPasswordCheck(false);
        }
    }

    /**
     * 获取用户密码信息
     */
    public void requestPasswordCheck(final boolean openYouthMode) {
        // The same request serves both paths; openYouthMode only selects the destination in
        // routeToPasswordCheck.
        ApiRequests.getInstance().requestPasswordReset(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object obj) {
                onPasswordResponse((ResponsePassword) obj);
            }

            @Override
            public void failure(Throwable exception) {
            }

            private void onPasswordResponse(ResponsePassword response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                if (null != response && response.isSuccess()) {
                    DataPassword password = response.getData();
                    if (null != password) {
                        routeToPasswordCheck(password, openYouthMode);
                    }
                }
            }
        });
    }

    /**
     * Nothing opens once the activity is gone.
     */
    private void routeToPasswordCheck(DataPassword password, boolean openYouthMode) {
        if (!isActivityExist()) {
            return;
        }

        // A bound phone opens either VerifyPwdActivity with the update flag, or the set-password
        // page with the source parsed as the numeric area code.
        if (password.isHasBind()) {//说明绑定过手机跳验证密码
            if (openYouthMode) {
                //跳到输入密码的
                VerifyPwdActivity.launchWithPhone(getContext(), password.getCellphone(), password.getSource(), true);
            } else {
                //跳修改密码页面
                ServiceLocator.getInstance().getExtraService()
                        .openSetPasswordPage(getContext(), getString(R.string.setting_password_title),
                                password.getCellphone(), Integer.parseInt(password.getSource()), false);
            }
        } else {//未绑定过手机，提示去绑定
            // Without a bound phone, neither page can open, so the view offers the bind-phone
            // dialog.
            getUI().showBindPhoneDialog();
        }
    }

    /**
     * Opens the entry screen only with a non-empty phone and a live activity. Otherwise it only
     * writes a log line, and the user sees no change.
     */
    private void openVerifyWithPhone(DataPassword password) {
        String phoneNumber = password.getCellphone();
        if (!TextUtils.isEmpty(phoneNumber) && isActivityExist()) {
            //跳去输入密码页
            VerifyPwdActivity.launchWithPhone(getContext(), phoneNumber, password.getSource(), true);
        } else {
            //已设置密码，但是手机号为空
            AppLog.logLiveCommon(TAG, "has bind pwd but phone number is empty");
        }
    }
}
