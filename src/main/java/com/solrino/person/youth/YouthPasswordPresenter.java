/*
 * Presenter for VerifyPwdActivity that checks the youth-mode password with the server, switches
 * youth mode on or off, and fetches the account's password info. verifyPassword encrypts the
 * input, sends it, and on a correct answer calls onVerifySuccess on the view. The view may then
 * call toggleYouthMode. That request flips the stored status, saves the server's result,
 * broadcasts ExitEvent and opens the home scheme. The requesting flag is shared between these
 * requests and blocks a new password check while one is in flight.
 */
package com.solrino.person.youth;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataPassword;
import com.solrino.base.bean.data.DataYouth;
import com.solrino.base.bean.response.ResponsePassword;
import com.solrino.base.event.ExitEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.AesUtils;
import com.solrino.person.R;
import com.solrino.person.network.PersonApiClient;
import com.solrino.person.network.response.ResponseYouth;

/**密码输入
 */

public class YouthPasswordPresenter extends BasePresenter<VerifyPwdView> {

    /**
     * Set before a password check is sent and cleared on failure, a wrong password, empty data or
     * a non-success response. After a correct password it stays set, so later verifyPassword calls
     * on this presenter send nothing.
     */
    private boolean requesting;

    /**
     * 校验密码
     */
    public void verifyPassword(String password) {
        // Stays empty if encryption throws, which stops the request below from being sent.
        String encryptStr = "";
        try {
            //加密
            DataCommonConfiguration config = ServiceLocator.getInstance().getCommonService().getCommonConfiguration();
            // The password is AES-encrypted and Base64-encoded with the common configuration's
            // secret key, or with an empty string when the configuration or key is missing.
            encryptStr = AesUtils.encryptBase64(password, (null == config || TextUtils.isEmpty(config.getSecretKey())) ? ""
                    : config.getSecretKey());
        } catch (Exception e) {
        }

        // A request goes out only for a non-empty ciphertext and when no other check is pending.
        if (!TextUtils.isEmpty(encryptStr) && !requesting) {
            requesting = true;
            PersonApiClient.getInstance().checkPassword(getUI().getPageName(), encryptStr, new ResponseCallback() {
                @Override
                public void completed(Object obj) {
                    onPasswordResponse((ResponsePassword) obj);
                }

                @Override
                public void failure(Throwable exception) {
                    requesting = false;
                }

                private void onPasswordResponse(ResponsePassword response) {
                    // If the activity is gone, the flag is released and nothing touches the view.
                    if (!isActivityExist()) {
                        requesting = false;
                        return;
                    }

                    if (null != response && response.isSuccess()) {
                        DataPassword password = response.getData();
                        if (null != password) {
                            // Only a correct password leaves requesting set; the view takes over
                            // from here.
                            if (password.isCheckResult()) {
                                //密码正确
                                getUI().onVerifySuccess();
                            } else {
                                //密码错误，提示用户重试
                                requesting = false;
                                ToastUtils.showToast(getContext().getString(R.string.pwd_error_please_retry));
                            }
                        } else {
                            requesting = false;
                        }
                    }else {
                        requesting = false;
                    }
                }
            });
        }
    }

    /**
     * 开启关闭青少年模式
     */
    public void toggleYouthMode() {
        // The stored status decides which state to ask the server for, with a default of 0 when
        // nothing is saved.
        int youthModeStatus = (int) PrefsHelper.getValue(getContext(), "youth_model_status" +
                ServiceLocator.getInstance().getAccountService().getUid(), 0);
        int switchStatus;
        // 0 or 2 request 1 and 1 requests 2, so a stored 2 sends 1. Any other value is sent back
        // unchanged.
        if (youthModeStatus == 0 || youthModeStatus == 2) {
            //现在是要开启青少年模式
            switchStatus = 1;
        } else if (youthModeStatus == 1) {
            switchStatus = 2;
        } else {
            switchStatus = youthModeStatus;
        }
        //接口请求开启关闭
        PersonApiClient.getInstance().getYouthInfo(getUI().getPageName(), switchStatus, new ResponseCallback() {
            @Override
            public void completed(Object obj) {
                onYouthResponse((ResponseYouth) obj);
            }

            @Override
            public void failure(Throwable exception) {
                // Resetting the flag here lets a new password check be sent after a failed toggle.
                requesting = false;
            }

            private void onYouthResponse(ResponseYouth response) {
                // Returns without touching the flag when the activity is gone.
                if (!isActivityExist()) {
                    return;
                }

                if (null != response && response.isSuccess()) {
                    // The flag is cleared only on a successful response; a non-success reply
                    // leaves it as it was.
                    requesting = false;
                    DataYouth youth = response.getData();
                    if (null != youth) {
                        // The status from the server, not the one requested, drives the toast, the
                        // configuration and the saved value. 1 shows "opened", and 2 shows
                        // "closed" and marks common data as needing a refresh.
                        int rst = youth.getStatus();
                        if (rst == 1) {
                            ToastUtils.showToast(getString(R.string.youth_model_open));
                        } else if (rst == 2) {
                            ToastUtils.showToast(getString(R.string.youth_model_has_close));

                            ServiceLocator.getInstance().getCommonService().setNeedRefresh(true);

                        }
                        // The in-memory configuration and the per-uid preference are both updated,
                        // so YouthActivity reads the new status on its next start.
                        DataConfiguration dataConfigurationBean = ServiceLocator.getInstance().getCommonService().getConfiguration();
                        if (null != dataConfigurationBean) {
                            dataConfigurationBean.setYouthModeStatus(rst);
                        }
                        //存储青少年模式状态结果
                        PrefsHelper.putValue(getContext(), "youth_model_status" +
                                ServiceLocator.getInstance().getAccountService().getUid(), rst);
                        // ExitEvent goes out before the home scheme opens, so listeners close
                        // their screens first.
                        EventBusHelper.post(new ExitEvent());

                        PageRouter.openScheme(getContext(), SchemeUrls.getHomeSchemeUrl());
                    }
                }
            }
        });
    }

    /**
     * 获取用户密码信息
     */
    public void loadPasswordInfo() {
        // Fetches phone and source for the "forgot password" path; failures are ignored, and
        // non-null data is passed to onPasswordInfo only while the view is alive.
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
                        getUI().onPasswordInfo(password);
                    }
                }
            }
        });
    }
}
