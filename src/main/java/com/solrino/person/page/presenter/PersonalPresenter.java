/*
 * Loads the profile, the password info and the password-update tip flag for the personal page,
 * each through an asynchronous request whose callback reports to the PersonalView. isSelf, fixed
 * at construction, decides two things. On a successful profile load it decides whether the host's
 * level, login user and page cache are also updated. On a failed load it decides whether that
 * cache is read back. Callbacks that touch the view first check that it still exists, since
 * replies can arrive after the page is gone.
 */
package com.solrino.person.page.presenter;

import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataPassword;
import com.solrino.base.bean.response.ResponseMeUser;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponsePassword;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.localstate.ObjectCacheHelper;
import com.solrino.person.localstate.PageCacheKey;
import com.solrino.person.network.PersonApiClient;
import com.solrino.person.page.contract.PersonalView;
import com.solrino.person.prefs.PersonPrefs;

/**
 * 个人页、主页
 */
public class PersonalPresenter extends BasePresenter<PersonalView> {
    private static final String TAG = "PersonalPresenter";

    /**
     * Set only by the constructor and never changed here; it marks the page as the logged-in
     * user's own.
     */
    private boolean isSelf;

    public PersonalPresenter(boolean isSelf) {
        this.isSelf = isSelf;
    }

    /**
     * 加载个人信息
     * 需处理本地个人页缓存
     */
    public void loadUserInfo(final long userId) {
        // With no view attached the request is still sent, with an empty page name.
        String pageName = getUI() != null ? getUI().getPageName() : "";

        ApiRequests.getInstance().getMeUserInfo(userId, pageName, new ResponseCallback<ResponseMeUser>() {
            @Override
            public void completed(ResponseMeUser responseMeUser) {
                onUserInfo(responseMeUser);
            }

            public void onUserInfo(ResponseMeUser responseMeUser) {
                // A null response or a non-success reply takes the same cache fallback as a
                // network failure.
                if ((responseMeUser != null) && responseMeUser.isSuccess()) {
                    // Checked only after success; the failure branch reads the cache, which checks
                    // the activity itself.
                    if ((getUI() == null) || (getUI().isDestoryed())) {
                        return;
                    }

                    DataHomeUser homeUser = responseMeUser.getData();

                    getUI().showUserInfo(homeUser);

                    //如果是本人
                    if (isSelf) {
                        // Only for the host's own page: stores the level under a key that ends
                        // with the login uid, and copies the status onto the login user.
                        DataLogin user = homeUser.getUserResp();

                        if (user != null) {
                            //记录本人等级
                            PrefsHelper.putValue(getContext(),
                                    "user_level" + ServiceLocator.getInstance().getAccountService().getUid(),
                                    user.getLevel());

                            // 同步当前登录用户的 talkerStoryStatus
                            if (ServiceLocator.getInstance().getAccountService().getLoginUser() != null) {
                                ServiceLocator.getInstance().getAccountService().getLoginUser().setTalkerStoryStatus(user.getTalkerStoryStatus());
                            }
                        }

                        //更新登录信息
                        if (user != null) {
                            // The cache write below runs even when user is null; it stores the
                            // whole response data under the requested userId.
                            ServiceLocator.getInstance().getLoginService().updateLoginUser(user);
                        }

                        //缓存个人信息
                        ObjectCacheHelper.saveValue(PageCacheKey.HOST_PAGE_INFO,
                                responseMeUser.getData(),
                                String.valueOf(userId));
                    }
                } else {
                    //加载用户个人信息失败，尝试读取本地缓存
                    loadCachedUser(userId);
                }
            }

            @Override
            public void failure(Throwable e) {
                //加载用户个人信息失败，尝试读取本地缓存
                loadCachedUser(userId);
                // The cache fallback runs before logging; a null message is printed as "null" by
                // string concatenation.
                AppLog.error(TAG, "personal page error " + e.getMessage());
            }
        });
    }

    /**
     * 加载本地账户缓存信息
     */
    private void loadCachedUser(long userId) {
        // Other users' pages never show cached data; a failed load leaves them as they were.
        if (!isSelf) {
            //不是本人不读缓存信息
            return;
        }

        // Reads with the same key and id string as the save in loadUserInfo, so userId 42 looks up
        // the entry saved as "42".
        DataHomeUser dataHomeUser = ObjectCacheHelper.getValue(PageCacheKey.HOST_PAGE_INFO,
                DataHomeUser.class,
                String.valueOf(userId));

        // An entry without a user response is treated as no cache.
        if ((dataHomeUser == null) || (dataHomeUser.getUserResp() == null)) {
            return;
        }

        // Unlike the success branch, this path checks the view only here, just before showing the
        // cached data.
        if (isActivityExist()) {
            getUI().showUserInfo(dataHomeUser);
        }
    }

    /**
     * The callbacks never touch the view, so they need no existence check and still update the
     * preference after the page is closed.
     */
    public void checkPasswordTip() {
        String pageName = getUI() != null ? getUI().getPageName() : "";

        ResponseCallback<ResponseNoData> callback = new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData responseNoData) {
                onPasswordTipResult(responseNoData);
            }

            public void onPasswordTipResult(ResponseNoData responseNoData) {
                // Any reply, success or not, turns the tip off for good.
                PersonPrefs.putValue(getContext(), "show_password_tip", false);
            }

            @Override
            public void failure(Throwable e) {
                //失败也不再提示了
                PersonPrefs.putValue(getContext(), "show_password_tip", false);
            }
        };

        PersonApiClient.getInstance().getPwdUpdateTip(pageName, callback);
    }

    /**
     * 加载帐号密码信息
     */
    public void loadPasswordInfo() {
        String pageName = getUI() != null ? getUI().getPageName() : "";

        ResponseCallback<ResponsePassword> callback = new ResponseCallback<ResponsePassword>() {
            @Override
            public void completed(ResponsePassword responsePassword) {
                onPasswordResult(responsePassword);
            }

            public void onPasswordResult(ResponsePassword responsePassword) {
                if ((getUI() == null) || getUI().isDestoryed()) {
                    return;
                }

                // Every early return leaves the view unchanged; only a successful reply carrying
                // data reaches showPassword.
                if ((responsePassword == null) || !responsePassword.isSuccess()) {
                    return;
                }

                DataPassword dataPassword = responsePassword.getData();

                if (dataPassword == null) {
                    return;
                }

                getUI().showPassword(dataPassword);
            }

            @Override
            public void failure(Throwable e) {

            }
        };

        // The reply goes to onPasswordResult, which delivers only non-null data to showPassword.
        ApiRequests.getInstance().requestPasswordReset(pageName, callback);
    }
}
