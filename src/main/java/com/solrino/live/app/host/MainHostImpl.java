/*
 * Implements MainNavigator for this app. It builds the playback and profile fragments and the
 * personal-center grid, plus the home-user search, pager and loader objects. It also routes
 * payment orders to PayManager and answers youth-mode and height questions. The search, pager and
 * loader factories each return a fresh anonymous object. That object stores the fragment,
 * presenter or widget made by its first call and hands out parts of it afterwards, returning null
 * before that call. Several interface methods delegate to another method here, and many have empty
 * bodies or fixed return values.
 */
package com.solrino.live.app.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataOrder;
import com.solrino.base.bean.data.PersonGridSectionItem;
import com.solrino.base.bean.data.PersonGridSectionModel;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.user.MainNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.youth.YouthDialogActivity;
import com.solrino.config.SchemeUrls;
import com.solrino.pay.PayCallback;
import com.solrino.pay.PayResult;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.live.R;
import com.solrino.live.main.MainActivity;
import com.solrino.live.thirdplatform.pay.PayManager;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.live.user.profile.FaceModelPresenter;
import com.solrino.live.user.profile.HostProfileWidget;
import com.solrino.makeface.FaceModelLoader;
import com.solrino.person.localstate.PasswordTipHelper;
import com.solrino.person.page.PlaybackHostFragment;
import com.solrino.person.page.ProfileFragment;

import java.util.ArrayList;

public class MainHostImpl implements MainNavigator {

    /**
     * Returned as-is by getName, so the caller receives this key string rather than a resolved
     * biz type.
     */
    public final String bizTypeKey = "bundle_biz_type";

    public MainHostImpl() {
    }

    @Override
    public BaseFragment createFragment(String fromPage, int pageType, long uid, String bizType) {
        // Passes all four arguments straight to PlaybackHostFragment.newInstance, so every call
        // builds a new fragment.
        return PlaybackHostFragment.newInstance(fromPage, pageType, uid, bizType);
    }

    @Override
    public PersonGridSectionModel getDefaultGridSectionModel(Context context) {
        // Capacity 4 matches the four items added below, and the order they are added is the order
        // of the list handed to PersonGridSectionModel.
        ArrayList<PersonGridSectionItem> itemList = new ArrayList<>(4);

        PersonGridSectionItem watchItem = new PersonGridSectionItem(
                context.getString(R.string.fragment_me_play_history),
                R.drawable.kl_button_me_watch_record,
                SchemeUrls.getWatchRecordSchemeUrl());
        watchItem.setBuryEvent("click_play_history", null);
        itemList.add(watchItem);

        // The sign-in item carries the literal HANDLE_SIGN in the slot where the other items carry
        // a scheme URL.
        PersonGridSectionItem signItem = new PersonGridSectionItem(
                context.getString(R.string.daily_sign_in),
                R.drawable.kl_button_me_day_sign_in,
                "HANDLE_SIGN");
        signItem.setBuryEvent("click_checkin", null);
        itemList.add(signItem);

        PersonGridSectionItem buyItem = new PersonGridSectionItem(
                context.getString(R.string.my_buy),
                R.drawable.kl_button_me_buy,
                SchemeUrls.getMyPurchaseSchemeUrl());
        buyItem.setBuryEvent("click_my_buy_list", null);
        itemList.add(buyItem);

        PersonGridSectionItem liveItem = new PersonGridSectionItem(
                context.getString(R.string.create_live),
                R.drawable.kl_button_me_live,
                "kilatalker://createlive");
        // Unlike the other three items, this one passes null as the first setBuryEvent argument
        // and its event name as the second.
        liveItem.setBuryEvent(null, "click_pro_niudan");
        itemList.add(liveItem);

        // The numeric layout arguments are fixed values, so changing them changes the grid for
        // every caller of this method and of getGridSection.
        return new PersonGridSectionModel(itemList, 4, 13, 40, 0f, 80);
    }

    @Override
    public BaseWidget<DataHomeUser> createHomeUserWidget(BaseActivity activity, long userId, String fromPage) {
        // Gives no widget: callers always receive null.
        return null;
    }

    /**
     * Each call returns a new object with its own profileFragment, so getWidget must be called on
     * the same instance whose search ran.
     */
    @Override
    public HomeUserSearch getHomeUserSearch() {
        // The page host keeps the last fragment it created, so getWidget returns null until
        // search has run.
        return new HomeUserSearch() {

            ProfileFragment profileFragment;

            @Override
            public BaseFragment search(boolean videoEnabledReport, String fragment,
                                               int position, long referrerId, String type) {
                // A second search replaces the stored fragment, so getWidget then reports the
                // newer fragment's user widget.
                profileFragment = ProfileFragment.newInstance(videoEnabledReport, fragment, position, referrerId, type);
                return profileFragment;
            }

            @Override
            public BaseWidget<DataHomeUser> getWidget() {
                if (profileFragment != null) {
                    return profileFragment.getUserWidget();
                }

                return null;
            }
        };
    }

    @Override
    public BaseWidget<DataHomeUser> createHomeUserWidgetForResult(BaseActivity activity, long userId, String fromPage) {
        // Returns null for every argument, like createHomeUserWidget.
        return null;
    }

    /**
     * A new pager is made on each call, so presenter state is never shared between two returned
     * pagers.
     */
    @Override
    public HomeUserPager getHomeUserPager() {
        // The widget getters forward to the presenter made in getWidgetForUser and return null before
        // that call.
        return new HomeUserPager() {

            private FaceModelPresenter faceModelPresenter;

            @Override
            public BaseWidget<DataHomeUser> getWidgetForUser(BaseActivity activity, long userId, Presenter presenter) {
                // Each call replaces the stored presenter, and the four getters below read
                // whichever presenter was made last.
                faceModelPresenter = new FaceModelPresenter(activity, userId, presenter);
                return faceModelPresenter;
            }

            @Override
            public BaseWidget<DataHomeUser> reload() {
                // Each getter below hands out a different part of the stored presenter, chosen by
                // its body rather than by the getter's name.
                if (faceModelPresenter != null) {
                    return faceModelPresenter.getHostStatus();
                }

                return null;
            }

            @Override
            public BaseWidget<DataHomeUser> getWidget() {
                if (faceModelPresenter != null) {
                    return faceModelPresenter.getUserDataHelper();
                }
                return null;
            }

            @Override
            public BaseWidget<DataHomeUser> loadMore() {
                if (faceModelPresenter != null) {
                    return faceModelPresenter.getLoadingView();
                }
                return null;
            }

            @Override
            public BaseWidget<DataHomeUser> loadFirst() {
                if (faceModelPresenter != null) {
                    return faceModelPresenter.getSexPopPresenter();
                }
                return null;
            }
        };
    }

    @Override
    public HomeUserLoader getHomeUserLoader() {
        // Like the other hosts, every getter returns null until getWidgetForUser has stored the
        // widget.
        return new HomeUserLoader() {

            private HostProfileWidget profileWidget;

            @Override
            public BaseWidget<DataHomeUser> getWidgetForUser(BaseActivity activity, long userId) {
                // Replaces any earlier widget; getWidget, loadFirst and loadMore return the guest,
                // loading and voice parts of the latest one.
                profileWidget = new HostProfileWidget(activity, userId);
                return profileWidget;
            }

            @Override
            public BaseWidget<DataHomeUser> getWidget() {
                if (profileWidget != null) {
                    return profileWidget.getGuestWidget();
                }
                return null;
            }

            @Override
            public BaseWidget<DataHomeUser> loadFirst() {
                if (profileWidget != null) {
                    return profileWidget.getLoadingWidget();
                }
                return null;
            }

            @Override
            public BaseWidget<DataHomeUser> loadMore() {
                if (profileWidget != null) {
                    return profileWidget.getVoiceWidget();
                }
                return null;
            }
        };
    }

    @Override
    public String getName() {
        return bizTypeKey;
    }

    @Override
    public void releaseProfileWidgetProvider() {
        // Releases all GSYVideoPlayer videos, not just those of one profile page.
        GSYVideoPlayer.releaseAllVideos("UserOtherProfileFragment onDestroyView");
    }

    @Override
    public void reset() {
        // Sets render skipping on the shared FaceModelLoader instance; nothing here turns it back
        // off.
        FaceModelLoader.getInstance().setRenderSkip(true);
    }

    @Override
    public void enterYouthMode(Context context, boolean openAnim) {
        // Forwards openAnim unchanged to MainActivity.launch.
        MainActivity.launch(context, openAnim);
    }

    @Override
    public void openLiveRoomList(Context context) {
        // Opens the main page through the located extra service with the fixed arguments true, 0
        // and the main_live tag.
        ServiceLocator.getInstance().getExtraService().launchMainPage(context, true, 0, "main_live");
    }

    @Override
    public void onConfigurationLoaded(Context context, DataConfiguration dataConfiguration) {
        // Hands the whole configuration to PasswordTipHelper, which stores its tip switch for this
        // context.
        PasswordTipHelper.saveTipSwitch(context, dataConfiguration);
    }

    @Override
    public boolean interceptRecharge(Context context) {
        // Precondition: context must be an Activity, otherwise this cast throws
        // ClassCastException.
        Activity activity = (Activity) context;
        // The youth-mode flag is stored per user, so the key appends the current uid, e.g.
        // youth_model_status12345 for uid 12345; a missing value reads as 0.
        String key = "youth_model_status" + LoginInfoManager.getInstance().getUid();
        int statusIndex = (int) PrefsHelper.getValue(activity, key, 0);

        // Only status 1 intercepts, and it returns true even when the activity is already
        // destroyed and no dialog is shown; any other stored status returns false.
        if (statusIndex == 1) {
            if (!activity.isDestroyed()) {
                YouthDialogActivity.start(activity, 2);
            }

            return true;
        }

        return false;
    }

    @Override
    public int getVirtualModelHeight(Context context) {
        if (null != context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float density = metrics.density;
            int heightPixels = metrics.heightPixels;

            // Returns 80 percent of the screen height in dp, truncated: heightPixels 2340 at
            // density 3.0 gives 780 dp, and 780 times 0.8 gives 624.
            return (int) (heightPixels / density * 0.8);
        } else {
            return 570; //  先默认为570
        }
    }

    @Override
    public void openGoods(Activity activity, DataGoods goods, DataOrder order, int payType, PayCallback callback, boolean paySign) {
        // order must not be null, since its pay params are read before payType is checked; the
        // same params string goes to whichever PayManager call runs.
        String payParams = order.getPayParams();

        // payType 7 or 18 uses PayManager's Wechat calls, and 1 or 17 uses its URL and order
        // calls. Any other value does nothing and never calls back.
        if (7 == payType || 18 == payType) {
            if (paySign) {
                // Signing a contract passes no callback, so the caller's callback hears nothing on
                // this path.
                PayManager.getInstance().signWechatContract(activity, payParams);
            } else {
                PayManager.getInstance().payWechatJson(activity, payParams, result -> notifyPayResult(callback, result));
            }
        } else if (1 == payType || 17 == payType) {
            if (paySign) {
                // payWithUrl also gets a null callback, so the caller's callback is not invoked
                // here either.
                PayManager.getInstance().payWithUrl(activity, payParams, null);
            } else {
                try {
                    // The anonymous class adapts PayManager's own PayCallback type to the
                    // com.solrino.pay.PayCallback the caller passed.
                    PayManager.getInstance().payWithOrder(activity, payParams, new com.solrino.live.thirdplatform.pay.PayCallback() {
                        @Override
                        public void onPayCompleted(PayResult result) {
                            if (null != callback) {
                                callback.onPayResult(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Only exceptions thrown by payWithOrder are caught and turned into
                    // onPayError; the other three PayManager calls are not wrapped.
                    if (null != callback) {
                        callback.onPayError();
                    }
                }
            }
        }
    }

    /**
     * Shared null guard for the Wechat lambda, so a null callback just drops the result.
     */
    private static void notifyPayResult(PayCallback callback, PayResult result) {
        if (callback != null) {
            callback.onPayResult(result);
        }
    }

    @Override
    public boolean isVirtualModelEnabled() {
        return true;
    }

    /**
     * Empty body, so attach and any direct call do nothing.
     */
    @Override
    public void openObject(Context context, Object callback) {

    }

    @Override
    public void showError(int fromPage, String identifier, double value) {

    }

    @Override
    public void finishActivity(Activity activity) {

    }

    @Override
    public void openAdv(DataAdv item, int type, int position, String enterFrom) {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always reports the result as unhandled; handleResult delegates here, so it returns false
        // too.
        return false;
    }

    @Override
    public void detach() {

    }

    // MainNavigator methods that have no own implementation here: the ones that do the same job as
    // a method above delegate to it; the rest have nothing to do in this app.

    @Override
    public PersonGridSectionModel getGridSection(Context context) {
        // Delegates, so both methods yield an identical fresh model with new item objects on each
        // call.
        return getDefaultGridSectionModel(context);
    }

    @Override
    public void openConfiguration(Context context, DataConfiguration configuration) {
        onConfigurationLoaded(context, configuration);
    }

    @Override
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        return onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleActivity(Activity activity) {
        return false;
    }

    @Override
    public void refreshHome() {
    }

    @Override
    public void clearHome() {
    }

    @Override
    public void loadHome() {
    }

    @Override
    public void resetHome(Context context) {
    }

    @Override
    public boolean isUserLogged() {
        // Logged in means LoginInfoManager holds login data; no token or expiry is checked here.
        return LoginInfoManager.getInstance().getLoginData() != null;
    }

    @Override
    public void openFlag(Context context, boolean showLoading) {
    }

    @Override
    public int getCount(Context context) {
        return 0;
    }

    @Override
    public void attach(Context context) {
        openObject(context, null);
    }

    /**
     * The flag argument is not read, and a context that is not an Activity is left as it is.
     */
    @Override
    public void onYouthDialogQuit(Context context, boolean flag) {
        // 退出 leaves the app as CompleteUserInfoActivity's back does: the task goes to the background
        if (context instanceof Activity) {
            ((Activity) context).moveTaskToBack(true);
        }
    }

    @Override
    public void onRechargeSuccess(int type, String text, double amount) {
    }

    /**
     * The profile page background and the host's model view take the virtual model's height.
     */
    @Override
    public int getModelHeight(Context context) {
        return getVirtualModelHeight(context);
    }

    @Override
    public int getPageBgHeightDp(Context context) {
        // Same value as getModelHeight, so both follow getVirtualModelHeight, including its 570
        // fallback for a null context.
        return getVirtualModelHeight(context);
    }

    @Override
    public HomeUserPager getProfileWidgetProvider() {
        // Builds a new pager on every call, so providers obtained by separate calls keep separate
        // presenters.
        return getHomeUserPager();
    }
}
