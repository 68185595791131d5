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

/**
 * MainNavigator implementation for this app. Several hooks are empty or return null, so callers
 * must handle a null widget.
 */
public class MainHostImpl implements MainNavigator {

    /**
     * Returned as-is by getBizType, so the caller receives this key string rather than a resolved
     * biz type.
     */
    public final String bizTypeKey = "bundle_biz_type";

    public MainHostImpl() {
    }

    @Override
    public BaseFragment createProfileFragment(String fromPage, int pageType, long uid, String bizType) {
        return PlaybackHostFragment.newInstance(fromPage, pageType, uid, bizType);
    }

    @Override
    public PersonGridSectionModel buildPersonGrid(Context context) {
        ArrayList<PersonGridSectionItem> itemList = new ArrayList<>(4);

        PersonGridSectionItem watchItem = new PersonGridSectionItem(
                context.getString(R.string.fragment_me_play_history),
                R.drawable.kl_button_me_watch_record,
                SchemeUrls.getWatchRecordSchemeUrl());
        watchItem.setBuryEvent("click_play_history", null);
        itemList.add(watchItem);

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
        // Unlike the other items, the event name goes in the second argument and the first is
        // null.
        liveItem.setBuryEvent(null, "click_pro_niudan");
        itemList.add(liveItem);

        // The grid is built as four columns; the remaining numbers are layout values passed
        // through to PersonGridSectionModel as they stand.
        return new PersonGridSectionModel(itemList, 4, 13, 40, 0f, 80);
    }

    @Override
    public BaseWidget<DataHomeUser> createUserPage(BaseActivity activity, long userId, String fromPage) {
        return null;
    }

    @Override
    public HomeUserSearch createPersonPageHost() {
        // The page host keeps the last fragment it created, so getUserWidget returns null until
        // createFragment has run.
        return new HomeUserSearch() {

            ProfileFragment profileFragment;

            @Override
            public BaseFragment createFragment(boolean videoEnabledReport, String fragment,
                                               int position, long referrerId, String type) {
                profileFragment = ProfileFragment.newInstance(videoEnabledReport, fragment, position, referrerId, type);
                return profileFragment;
            }

            @Override
            public BaseWidget<DataHomeUser> getUserWidget() {
                if (profileFragment != null) {
                    return profileFragment.getUserWidget();
                }

                return null;
            }
        };
    }

    @Override
    public BaseWidget<DataHomeUser> createOtherUserPage(BaseActivity activity, long userId, String fromPage) {
        return null;
    }

    @Override
    public HomeUserPager createOtherProfileHost() {
        // The widget getters forward to the presenter made in createWidget and return null before
        // that call.
        return new HomeUserPager() {

            private FaceModelPresenter faceModelPresenter;

            @Override
            public BaseWidget<DataHomeUser> createWidget(BaseActivity activity, long userId, Presenter presenter) {
                faceModelPresenter = new FaceModelPresenter(activity, userId, presenter);
                return faceModelPresenter;
            }

            @Override
            public BaseWidget<DataHomeUser> getHeaderWidget() {
                if (faceModelPresenter != null) {
                    return faceModelPresenter.getHeaderWidget();
                }

                return null;
            }

            @Override
            public BaseWidget<DataHomeUser> getContentWidget() {
                if (faceModelPresenter != null) {
                    return faceModelPresenter.getContentWidget();
                }
                return null;
            }

            @Override
            public BaseWidget<DataHomeUser> getFooterWidget() {
                if (faceModelPresenter != null) {
                    return faceModelPresenter.getFooterWidget();
                }
                return null;
            }

            @Override
            public BaseWidget<DataHomeUser> getExtraWidget() {
                if (faceModelPresenter != null) {
                    return faceModelPresenter.getExtraWidget();
                }
                return null;
            }
        };
    }

    @Override
    public HomeUserLoader createProfileHost() {
        // Like the other hosts, every getter returns null until createWidget has stored the
        // widget.
        return new HomeUserLoader() {

            private HostProfileWidget profileWidget;

            @Override
            public BaseWidget<DataHomeUser> createWidget(BaseActivity activity, long userId) {
                profileWidget = new HostProfileWidget(activity, userId);
                return profileWidget;
            }

            @Override
            public BaseWidget<DataHomeUser> getHeaderWidget() {
                if (profileWidget != null) {
                    return profileWidget.getHeaderWidget();
                }
                return null;
            }

            @Override
            public BaseWidget<DataHomeUser> getContentWidget() {
                if (profileWidget != null) {
                    return profileWidget.getContentWidget();
                }
                return null;
            }

            @Override
            public BaseWidget<DataHomeUser> getFooterWidget() {
                if (profileWidget != null) {
                    return profileWidget.getFooterWidget();
                }
                return null;
            }
        };
    }

    @Override
    public String getBizType() {
        return bizTypeKey;
    }

    @Override
    public void logProfileDestroyed() {
        GSYVideoPlayer.a("UserOtherProfileFragment onDestroyView");
    }

    @Override
    public void enableMakeface() {
        FaceModelLoader.getInstance().setRenderSkip(true);
    }

    @Override
    public void openMainPage(Context context, boolean openAnim) {
        MainActivity.launch(context, openAnim);
    }

    @Override
    public void openLiveTab(Context context) {
        ServiceLocator.getInstance().getExtraService().launchMainPage(context, true, 0, "main_live");
    }

    @Override
    public void openConfigurationPage(Context context, DataConfiguration dataConfiguration) {
        PasswordTipHelper.saveTipSwitch(context, dataConfiguration);
    }

    @Override
    public boolean checkYouthMode(Activity activity) {
        // The youth mode flag is stored per user, so the pref key ends with the current uid.
        String key = "youth_model_status" + LoginInfoManager.getInstance().getUid();
        int statusIndex = (int) PrefsHelper.getValue(activity, key, 0);

        // A status of 1 means youth mode is on. True is returned even if the activity is already
        // destroyed and no dialog is shown, so the caller still stops.
        if (statusIndex == 1) {
            if (!activity.isDestroyed()) {
                YouthDialogActivity.start(activity, 2);
            }

            return true;
        }

        return false;
    }

    /**
     * Gives 80% of the screen height in dp. For example, 2340 px at density 3.0 gives 780 dp, and
     * 80% of that is 624.
     */
    @Override
    public int getDialogMaxHeight(Context context) {
        if (null != context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float density = metrics.density;
            int heightPixels = metrics.heightPixels;

            return (int) (heightPixels / density * 0.8);
        } else {
            // With no context there are no metrics to read, so a fixed 570 dp is returned.
            return 570; //  先默认为570
        }
    }

    @Override
    public void startPay(Activity activity, DataGoods goods, DataOrder order, int payType, PayCallback callback, boolean paySign) {
        // payParams is taken from the order before any branch, so a null order throws here for
        // every pay type.
        String payParams = order.getPayParams();

        // Types 7 and 18 go through the WeChat path; paySign chooses contract signing over a
        // one-off payment.
        if (7 == payType || 18 == payType) {
            if (paySign) {
                PayManager.getInstance().signWechatContract(activity, payParams);
            } else {
                PayManager.getInstance().payWechatJson(activity, payParams, result -> notifyPayResult(callback, result));
            }
        } else if (1 == payType || 17 == payType) {
            if (paySign) {
                // In the signing path the callback is not passed on, so the caller gets no result
                // from this call.
                PayManager.getInstance().payWithUrl(activity, payParams, null);
            } else {
                // If payWithOrder throws, the caller is told through onPayError instead of the
                // exception spreading.
                try {
                    PayManager.getInstance().payWithOrder(activity, payParams, new com.solrino.live.thirdplatform.pay.PayCallback() {
                        @Override
                        public void onPayCompleted(PayResult result) {
                            if (null != callback) {
                                callback.onPayResult(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    if (null != callback) {
                        callback.onPayError();
                    }
                }
            }
        }
    }

    /**
     * Lets the lambda above deliver a result without checking for a null callback itself.
     */
    private static void notifyPayResult(PayCallback callback, PayResult result) {
        if (callback != null) {
            callback.onPayResult(result);
        }
    }

    @Override
    public boolean isVideoEnabled() {
        return true;
    }

    @Override
    public void onContextAttached(Context context, Object callback) {

    }

    @Override
    public void onReportValue(int fromPage, String identifier, double value) {

    }

    @Override
    public void onActivityDismissed(Activity activity) {

    }

    @Override
    public void onAdvClicked(DataAdv item, int type, int position, String enterFrom) {

    }

    @Override
    public boolean onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onReleaseResources() {

    }
}
