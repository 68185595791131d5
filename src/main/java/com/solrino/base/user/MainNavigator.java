/*
 * Declares home and profile services: three nested providers that hand out
 * BaseWidget<DataHomeUser> instances, fragment and widget factories, goods, ad and configuration
 * openers, activity-result handling, youth mode, recharge hooks and size queries. Every member,
 * nested ones included, is abstract. getHomeUserPager and getProfileWidgetProvider both return a
 * HomeUserPager, and only the profile provider has a release method here.
 */
package com.solrino.base.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataOrder;
import com.solrino.base.bean.data.PersonGridSectionModel;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.pay.PayCallback;

public interface MainNavigator {

    HomeUserSearch getHomeUserSearch();

    PersonGridSectionModel getGridSection(Context context);

    /**
     * Search provider: search builds a fragment from the given filters, and getWidget returns a
     * BaseWidget<DataHomeUser>.
     */
    interface HomeUserSearch {
        com.solrino.base.BaseFragment search(boolean isAttention, String origin, int localType, long radioDramaId, String tab);

        BaseWidget<DataHomeUser> getWidget();
    }

    HomeUserPager getHomeUserPager();

    BaseWidget<DataHomeUser> createHomeUserWidget(BaseActivity baseActivity, long commentCount, String targetPosition);

    BaseWidget<DataHomeUser> createHomeUserWidgetForResult(BaseActivity activityT, long commentCount, String targetPosition);

    /**
     * Unlike HomeUserLoader, HomeUserPager adds reload and a getWidgetForUser that also takes a
     * Presenter; both declare getWidget, loadFirst and loadMore.
     */
    interface HomeUserPager {
        BaseWidget<DataHomeUser> reload();

        BaseWidget<DataHomeUser> getWidget();

        BaseWidget<DataHomeUser> getWidgetForUser(BaseActivity activity, long type, Presenter presenter);

        BaseWidget<DataHomeUser> loadMore();

        BaseWidget<DataHomeUser> loadFirst();
    }

    HomeUserLoader getHomeUserLoader();

    interface HomeUserLoader {
        BaseWidget<DataHomeUser> getWidget();

        BaseWidget<DataHomeUser> getWidgetForUser(BaseActivity activity, long type);

        BaseWidget<DataHomeUser> loadFirst();

        BaseWidget<DataHomeUser> loadMore();
    }

    BaseFragment createFragment(String topic, int advType, long totalCount, String viewType);

    void openGoods(Activity activity, DataGoods goods, DataOrder dataOrder, int pageType, PayCallback listener, boolean provide);

    void openConfiguration(Context context, DataConfiguration configuration);

    void openAdv(DataAdv videoId, int m, int realPosition, String rid);

    /**
     * handleResult and onActivityResult share (int, int, Intent) and both return a boolean.
     */
    boolean handleResult(int requestCode, int resultCode, Intent data);

    boolean handleActivity(Activity activity);

    void showError(int position, String title, double longitude);

    void refreshHome();

    void clearHome();

    void loadHome();

    void resetHome(Context context);

    boolean isUserLogged();

    void openObject(Context context, Object object);

    void openFlag(Context context, boolean showLoading);

    void finishActivity(Activity activity);

    int getCount(Context context);

    String getName();

    void attach(Context context);

    void detach();

    void enterYouthMode(Context context, boolean flag);

    /**
     * Same signature as getGridSection; getModelHeight, getPageBgHeightDp and
     * getVirtualModelHeight likewise each take only a Context and return an int.
     */
    PersonGridSectionModel getDefaultGridSectionModel(Context context);

    int getModelHeight(Context context);

    int getPageBgHeightDp(Context context);

    /**
     * Returns the same interface type as getHomeUserPager; releaseProfileWidgetProvider pairs with
     * this getter and has no counterpart for the other providers.
     */
    HomeUserPager getProfileWidgetProvider();

    int getVirtualModelHeight(Context context);

    boolean interceptRecharge(Context context);

    boolean isVirtualModelEnabled();

    boolean onActivityResult(int type, int type2, Intent data);

    void onConfigurationLoaded(Context context, DataConfiguration dataConfiguration);

    void onRechargeSuccess(int type, String text, double amount);

    void onYouthDialogQuit(Context context, boolean flag);

    void openLiveRoomList(Context context);

    void releaseProfileWidgetProvider();

    void reset();
}
